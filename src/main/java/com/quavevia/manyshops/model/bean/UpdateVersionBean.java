/*
 * Serializable app update record holding a result code and info, a version number for comparison,
 * a description, status, download address, size, type and dates. All fields are public, and
 * toString joins them into one line of text.
 */
package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

public class UpdateVersionBean implements Serializable{
	private static final long serialVersionUID = 4837289323779070633L;
	public String resultCode;
	public String resultInfo;
	public String data;
	public int id;
	public int versionCode;//用于比较应用程序版本的功能
	public String description;//升级说明
	public String name;//名字
	public String status;//状态
	public String downloadUrl;//下载地址
	public String type;//类型
	public String clientClassify;//类型CPTP
	public String size;//大小
	public String createDate;//创建日期
	public String updateDate;//更新日期
	public String publishDate;//发布日期

	@Override
	public String toString(){
		// Each field is printed after a tab and its name; createDate is the only field left out.
		return "\tresultCode: "+resultCode
			+"\tresultInfo: "+resultInfo
			+"\tdata: "+data
			+"\tid: "+id
			+"\tversionCode: "+versionCode
			+"\tdescription: "+description
			+"\tstatus: "+status
			+"\tdownloadUrl: "+downloadUrl
			+"\tupdateDate: "+updateDate
			+"\tpublishDate: "+publishDate
			+"\tsize: "+size
			+"\ttype: "+type
			+"\tname: "+name
			+"\tclientClassify: "+clientClassify;
	}

}
