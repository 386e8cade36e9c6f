package com.quavevia.manyshops.volley.multipart;

import com.android.volley.toolbox.HurlStack;

/**
 * 上传用的HttpStack。HurlStack把请求的getBody()按getBodyContentType()写出，
 * MultiPartStringRequest的body和类型就是multipart/form-data，所以这里不需要再改什么。
 */
public class MultiPartStack extends HurlStack {
}
