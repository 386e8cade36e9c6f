/*
 * Gathers an agent's profile and sends it to the server: a real name, a description, service
 * options from four toggles, a choice of streets and their areas from a three-level list in a
 * right-hand drawer, and two photos (ID card and business card) uploaded ahead of submission.
 * startAction passes the agent user id, and initData loads the area tree from SharedPref or the
 * network into app.mAreas. Photo rows open ImageSelectActivity, whose callbacks start the camera
 * or gallery; onActivityResult makes a bitmap and uploadPager stores the returned upload in the
 * slot chosen by state. AreaAdapter walks the area tree by curAreaLevel and fills the selection
 * fields that the next-step check and submit read.
 */
package com.quavevia.manyshops.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.quavevia.manyshops.R;
import com.quavevia.manyshops.activity.common.ImageSelectActivity;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.model.Areas;
import com.quavevia.manyshops.model.Areas1;
import com.quavevia.manyshops.model.Areas2;
import com.quavevia.manyshops.model.Areas3;
import com.quavevia.manyshops.model.BaseData;
import com.quavevia.manyshops.model.PhotoUpload;
import com.quavevia.manyshops.model.PhotoUploadData;
import com.quavevia.manyshops.model.bean.FinishInfoParamBean;
import com.quavevia.manyshops.util.LogUtil;
import com.quavevia.manyshops.util.SharedPref;
import com.quavevia.manyshops.util.Utils;
import com.quavevia.manyshops.volley.ApiData;
import com.quavevia.manyshops.volley.OnResultListener;
import com.quavevia.manyshops.volley.ParamBuild;
import com.quavevia.manyshops.volley.RequestC;
import com.quavevia.manyshops.volley.VolleyManager;
import com.quavevia.manyshops.volley.multipart.MultiPartStack;
import com.quavevia.manyshops.volley.multipart.MultiPartStringRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 完善信息
 */
public class FinishInfoActivity extends BaseActivity implements ImageSelectActivity.onImageSelectListener {
    private EditText et_true_name,et_desc;
    private LinearLayout ll_id_card, ll_name_card;
    private LinearLayout ll_01,ll_02,ll_03,ll_04,area_li,street_li;
    private ToggleButton tb_01,tb_02,tb_03,tb_04;
    private ImageView iv_id_card, iv_name_card,iv_area_state;
    private TextView tv_area,tv_street,tv_area_title,area_confirm;
    private DrawerLayout mDrawerLayout;
    private RecyclerView rv_select;  //街道  区域列表
    private AreaAdapter mAreaAdapter;
    /**
     * Static queue built with MultiPartStack in initData; the static addPutUploadFileRequest adds
     * to it, so it can only be used after initData has run.
     */
    private static RequestQueue mSingleQueue;
    private TextView last_detail_publish;  //下一步

    /**
     * Values for state, which records which photo slot the next pick and upload belong to.
     */
    private static final int ID_CARD = 0;
    private static final int NAME_CARD = 1;


    /**
     * Set just before ImageSelectActivity starts and read only when the upload response arrives,
     * so it routes the result to whichever photo row was tapped most recently.
     */
    public int state;
    private FinishInfoParamBean mParam;
    private Bitmap photoBmp;
    private Uri mUri;
    private PhotoUpload idCardphotoUpload, nameCardphotoUpload;
    
    /**
     * Level-one area whose streets are shown at level three; it is copied from tempPreData only
     * when a level-two mark is tapped, so tapping an area and backing out leaves it unchanged.
     */
    private Areas1 preData;
    private Areas2 preSubData;
    private Areas1 tempPreData;
    /**
     * preDataList keeps each level-one area with at least one selected street, once; preSubTwoData
     * keeps the selected streets in tap order, across all marks and areas.
     */
    private List<Areas1> preDataList;
    private List<Areas3> preSubTwoData;

    public static final int AREA_LEVEL_ONE = 1;
    public static final int AREA_LEVEL_TWO = 2;
    public static final int AREA_LEVEL_THREE = 3;
    
    /**
     * Comma-joined area codes and street ids, written only by the drawer's confirm button; while
     * either is empty the next-step check refuses to submit.
     */
    private String areaAppendString = "";
    private String streetAppendString = "";
    
    
    /**
     * 当前显示的级别
     */
    public int curAreaLevel = AREA_LEVEL_ONE;
    
    /**
     * ctx must be a BaseActivity because it is cast for the slide animation; the agentUserId extra
     * is read back when the form is submitted.
     */
    public static void startAction(Context ctx,String agentUserId){
        Intent i = new Intent(ctx, FinishInfoActivity.class);
        i.putExtra("agentUserId", agentUserId);
        ctx.startActivity(i);
        ((BaseActivity)ctx).startSlideRightInAnim();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_finish_info;
    }

    @Override
    protected void initView() {
        setTitle("完善信息", R.drawable.back_btn, null);
        tv_street=(TextView)findViewById(R.id.tv_street);
        tv_area = (TextView) findViewById(R.id.tv_area);
        iv_area_state = (ImageView) findViewById(R.id.iv_area_state);
        tv_area_title = (TextView) findViewById(R.id.tv_area_title);
        area_confirm = (TextView) findViewById(R.id.area_confirm);
        et_desc=(EditText)findViewById(R.id.et_desc);
        ll_01 = (LinearLayout) findViewById(R.id.ll_01);
        ll_02 = (LinearLayout) findViewById(R.id.ll_02);
        ll_03 = (LinearLayout) findViewById(R.id.ll_03);
        ll_04 = (LinearLayout) findViewById(R.id.ll_04);
        tb_01 = (ToggleButton) findViewById(R.id.tb_01);
        tb_02 = (ToggleButton) findViewById(R.id.tb_02);
        tb_03 = (ToggleButton) findViewById(R.id.tb_03);
        tb_04 = (ToggleButton) findViewById(R.id.tb_04);
        et_true_name = (EditText) findViewById(R.id.et_true_name);
        last_detail_publish = (TextView) findViewById(R.id.last_detail_publish);
        iv_id_card = (ImageView) findViewById(R.id.iv_id_card);
        iv_name_card = (ImageView) findViewById(R.id.iv_name_card);
        ll_id_card = (LinearLayout) findViewById(R.id.ll_id_card);
        ll_name_card = (LinearLayout) findViewById(R.id.ll_name_card);
        area_li = (LinearLayout) findViewById(R.id.area_li);
        street_li=(LinearLayout)findViewById(R.id.street_li);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed so the drawer can't be swiped open; toggle() still opens and closes it
        // from code.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        rv_select = (RecyclerView) findViewById(R.id.rv_select);
        rv_select.setHasFixedSize(true);
        rv_select.setLayoutManager(new LinearLayoutManager(this));
        rv_select.setItemAnimator(new DefaultItemAnimator());
        

        // The adapter gets its level-one list only when the street row is tapped.
        mAreaAdapter = new AreaAdapter();

    }

    @Override
    protected void initListener() {
        area_li.setOnClickListener(this);
        street_li.setOnClickListener(this);
        ll_id_card.setOnClickListener(this);
        ll_name_card.setOnClickListener(this);
        last_detail_publish.setOnClickListener(this);
        ll_01.setOnClickListener(this);
        ll_02.setOnClickListener(this);
        ll_03.setOnClickListener(this);
        ll_04.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        preData=new Areas1();
        preSubData=new Areas2();
        tempPreData=new Areas1();
        preDataList=new ArrayList<Areas1>();
        preSubTwoData=new ArrayList<Areas3>();
        
        mAreaAdapter = new AreaAdapter();
        mParam = new FinishInfoParamBean();
        // Used only for the multipart photo uploads; the area and submit requests go through
        // VolleyManager.
        mSingleQueue =  Volley.newRequestQueue(this
                , new MultiPartStack());
        
        // A cached area tree is used directly with no request; otherwise it is fetched, and until
        // a fetch succeeds app.mAreas stays null and the street row ignores taps.
        Areas areas = SharedPref.getAreas(ctx);
        if(areas == null){
        	showDialog();        	
            VolleyManager.getInstance(ctx).addToRequestQueue(new RequestC<Areas>(ctx, Request.Method.GET,"https://api.shop-agent.example/app/common/getAreas" + ParamBuild.getParam(ApiData.Areas.setParams("028")), Areas.class, new OnResultListener<Areas>() {
                @Override
                public void onResult(Areas response) {
                    dismissDialog();
                    // A null response or null data leaves app.mAreas and the cache untouched.
                    if (response != null && response.data != null) {
                    	app.mAreas = response;
                        SharedPref.saveAreas(ctx, response);
                    }
                }

                @Override
                public void onResultError(String msg, int code) {
                    dismissDialog();
                    LogUtil.d("BaseActivity", "onResultError:msg=" + msg + " code:" + code);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissDialog();
                    errorListener().onErrorResponse(error);
                }
            }, null));
        }else{
        	app.mAreas = areas;
        }
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_id_card:
                state = ID_CARD;
                ImageSelectActivity.startAction(this);
                break;
            case R.id.ll_name_card:
                state = NAME_CARD;
                ImageSelectActivity.startAction(this);
                break;
            case R.id.street_li:
            	// Each opening restarts at level one with the full tree; earlier choices persist,
            	// because the isSelect flags on the street objects and the selection lists are
            	// never reset.
            	if (app.mAreas == null) break;
            	curAreaLevel = AREA_LEVEL_ONE;
            	rv_select.setAdapter(mAreaAdapter);
            	mAreaAdapter.setData(app.mAreas.data);
            	toggle();
                break;
            // The whole row flips its toggle; getService reads these four states when the form is
            // submitted.
            case R.id.ll_01:
                if (tb_01.isChecked()) tb_01.setChecked(false);
                else  tb_01.setChecked(true);
                break;
            case R.id.ll_04:
                if (tb_04.isChecked()) tb_04.setChecked(false);
                else  tb_04.setChecked(true);
                break;
            case R.id.ll_02:
                if (tb_02.isChecked()) tb_02.setChecked(false);
                else  tb_02.setChecked(true);
                break;
            case R.id.ll_03:
                if (tb_03.isChecked()) tb_03.setChecked(false);
                else  tb_03.setChecked(true);
                break;
            case R.id.last_detail_publish://下一步
            	// Every text field must be non-empty, the drawer must have been confirmed, at
            	// least one service must be checked, and both photos must have uploaded
            	// successfully; text is compared to "" untrimmed, so spaces alone pass.
            	if("".equals(et_true_name.getText().toString())||"".equals(areaAppendString)||"".equals(streetAppendString)||"".equals(getService())||"".equals(et_desc.getText().toString())||idCardphotoUpload==null||nameCardphotoUpload==null){
            		Toast.makeText(ctx, "请填写完整信息", Toast.LENGTH_SHORT).show();
            	}else{
            		// mParam is filled here because submit builds its request parameters from
            		// these fields.
            		mParam.agentUserId= getIntent().getStringExtra("agentUserId");
                    mParam.name =et_true_name.getText().toString();
                    mParam.area=areaAppendString;
                    mParam.street=streetAppendString;
                    mParam.serviceInfo=getService();
                    mParam.descontent=et_desc.getText().toString();
                    mParam.idCardUrl=idCardphotoUpload.picUrl;
                    mParam.businessCardUrl=nameCardphotoUpload.picUrl;
                    
                    submit();
            	}
            	
                break;
            default:
                break;
        }
    }
    
    private void toggle(){
    	// Both opening and closing use the right-hand drawer, the one holding rv_select.
    	if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) mDrawerLayout.closeDrawer(Gravity.RIGHT);
        else mDrawerLayout.openDrawer(Gravity.RIGHT);

    }
    
    @Override
    public void onCameraTypeSelect() {
        // The capture goes to a timestamped file such as IMG_20240101_120000.jpg in the external
        // cache directory; mUri keeps it, because onActivityResult reads the photo from mUri
        // rather than from the returned Intent.
        mUri = Uri.fromFile(new File(getExternalCacheDir(), new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".jpg"));
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 设置使用哪个意图
        camera.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        // Request codes 0x001 (camera) and 0x002 (gallery) are the cases matched in
        // onActivityResult.
        startActivityForResult(camera, 0x001);// 进入相机界面
    }

    @Override
    public void onGalleryTypeSelect() {
        Intent picture = new Intent(Intent.ACTION_PICK, null);
        picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(picture, 0x002);// 进入相册界面
    }


    @Override
    public void onDelete() {

    }



    /**
     * Posts the file as the multipart part "pic"; a result code of "0" stores the returned
     * PhotoUpload in the slot named by state and shows photoBmp in that slot's ImageView, while
     * any other code changes nothing and shows no message.
     */
    private void uploadPager(final File file) {
        showDialog();
        Map<String, File> files = new HashMap<String, File>();
        Map<String, String> params = new HashMap<String, String>();
        params.put("", "");
        files.put("pic", file);
        addPutUploadFileRequest("https://api.shop-agent.example/app/common/upload/SHOP/img", files, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	
            	dismissDialog();
            	// Only files in the external cache directory, that is camera captures, are
            	// deleted, on success and error alike; gallery originals are left in place.
            	if (file.getParentFile().equals(getExternalCacheDir())) file.delete();
                PhotoUploadData photoData = JSONObject.parseObject(response,PhotoUploadData.class);
                if ("0".equals(photoData.resultCode)) {

                    if (state == ID_CARD) {
                        idCardphotoUpload = photoData.data;
                        iv_id_card.setImageBitmap(photoBmp);
                    }else if (state == NAME_CARD){
                        iv_name_card.setImageBitmap(photoBmp);
                        nameCardphotoUpload = photoData.data;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                if (file.getParentFile().equals(getExternalCacheDir())) file.delete();
            }
        }
                , null);
    }

    /**
     * Returns silently when url or responseListener is null; the anonymous request hands the given
     * file and string maps to the multipart body.
     */
    public static void addPutUploadFileRequest(String url, final Map<String, File> files, final Map<String, String> params, Response.Listener<String> responseListener, Response.ErrorListener errorListener, Object tag) {
        if (url == null || responseListener == null) {
            return;
        }

        MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(Request.Method.POST, url, responseListener, errorListener) {
            @Override
            public Map<String, File> getFileUploads() {
                return files;
            }

            @Override
            public Map<String, String> getStringUploads() {
                return params;
            }
        };

        Log.i("BaseActivity", " volley put : uploadFile " + url);
        mSingleQueue.add(multiPartRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip straight to super.onActivityResult.
        if (Activity.RESULT_OK == resultCode) {
            Bitmap photo = null;
            switch (requestCode) {
                case 0x002:
                	if (data != null) {
                        mUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Looks up the picked image's file path from the DATA column; img_path
                        // stays null if the cursor is null, the column is missing or the cursor
                        // has no rows.
                        Cursor actualimagecursor = managedQuery(mUri, proj, null, null, null);
                        int actual_image_column_index = actualimagecursor == null ? -1 : actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        String img_path = actual_image_column_index >= 0 && actualimagecursor.moveToFirst() ? actualimagecursor.getString(actual_image_column_index) : null;

                        try {
                            // The gallery thumbnail uses 1000 as the size argument and the camera
                            // case uses 256; the bitmap is only shown on screen, not uploaded
                            // here.
                            photo = Utils.getThumbnail(ctx, mUri, 1000);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Both a bitmap and a path are needed; the upload sends the original file
                        // at img_path, not the thumbnail.
                        if (photo != null && img_path != null) {
                        	photoBmp = photo;  
                            File file = new File(img_path);
                        	uploadPager(file);
                        	// Returning here skips super.onActivityResult once an upload has
                        	// started.
                        	return;
                        } else {
                            Log.w("BaseActivity", "photo null ! ");
                        }
                    }
                    break;
                case 0x001://拍照
                	try {
                        photo = Utils.getThumbnail(ctx, mUri, 256);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                	 if (photo != null) {
                         photoBmp = photo;    
                         // The thumbnail is written back over the captured file as JPEG at quality
                         // 100, so the uploaded camera file is the reduced bitmap.
                         try {
                             File file = new File(new URI(mUri.toString()));

                             BufferedOutputStream bos = null;
                             try {
                                 bos = new BufferedOutputStream(new FileOutputStream(file));
                                 photoBmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                 bos.flush();
                                 bos.close();
                             } catch (IOException e) {
                                 e.printStackTrace();
                             }

                             uploadPager(file);
                             return;

                         } catch (URISyntaxException e) {
                             // A malformed mUri ends the handling with no upload and no message.
                             e.printStackTrace();
                             return;
                         }
                     } else {
                         Log.w("BaseActivity", "photo null ! ");
                     }
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
	/**
	 * One adapter serves all three levels, choosing its list by curAreaLevel; each bind also
	 * rewrites the drawer header (state icon, title, confirm button) to match the current level.
	 */
	public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.ViewHolder>{
		
		private List<Areas1> mData;
		private List<Areas2> mSubData;
		private List<Areas3> mSubTwoData;
		
		public void setData(List<Areas1> data){
			mData = data;
		}

		@Override
		public int getItemCount() {
			// Counts the list for the current level; mData must have been set by setData before
			// the list is bound at level one.
			return curAreaLevel == AREA_LEVEL_ONE ? mData.size() : curAreaLevel == AREA_LEVEL_TWO ? mSubData.size() : mSubTwoData.size();
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			// At level one the header icon closes the drawer, and an arrow shows only when the
			// area has marks.
			if(curAreaLevel == AREA_LEVEL_ONE){
				iv_area_state.setImageResource(R.drawable.btn_close);
				iv_area_state.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						mDrawerLayout.closeDrawer(Gravity.RIGHT);
					}
				});
				tv_area_title.setText("选择区域");
				area_confirm.setVisibility(View.GONE);
				holder.toggle.setVisibility(View.GONE);
				final Areas1 curItem = mData.get(position);
				if(curItem.landMark!=null && curItem.landMark.size() > 0){
					holder.iv_arrows.setVisibility(View.VISIBLE);
				}else{
					holder.iv_arrows.setVisibility(View.GONE);
				}
				holder.pb.setText(curItem.cantonName);
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {		
						// Tapping an area without marks still records it in tempPreData but stays
						// at level one.
						tempPreData = curItem;
						if(curItem.landMark!=null && curItem.landMark.size() > 0){
							mSubData = curItem.landMark;
							curAreaLevel = AREA_LEVEL_TWO;
							notifyDataSetChanged();
						}
					}
				});
			}else if(curAreaLevel == AREA_LEVEL_TWO){
				// At level two the header icon steps back to level one without touching any
				// selection.
				iv_area_state.setImageResource(R.drawable.btn_goback);
				iv_area_state.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						curAreaLevel = AREA_LEVEL_ONE;
						notifyDataSetChanged();
					}
				});
				tv_area_title.setText("选择商圈");
				area_confirm.setVisibility(View.GONE);
				holder.toggle.setVisibility(View.GONE);
				final Areas2 curItem = mSubData.get(position);				
				holder.pb.setText(curItem.markName);
				
				if(curItem.street!=null && curItem.street.size() > 0){
					holder.iv_arrows.setVisibility(View.VISIBLE);
				}else{
					holder.iv_arrows.setVisibility(View.GONE);
				}
				
				holder.itemView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// The parent area becomes preData only here, so level-three selections are
						// filed under the area of the mark that was opened.
						preSubData = curItem;
						preData = tempPreData;
						// A mark without streets updates preSubData and preData but the list stays
						// at level two.
						if(curItem.street!=null && curItem.street.size() > 0){
							mSubTwoData = curItem.street;
							curAreaLevel = AREA_LEVEL_THREE;
							tv_area_title.setText("选择熟悉街区");
							area_confirm.setVisibility(View.VISIBLE);
							notifyDataSetChanged();
						}
					}
				});
			}else{				
				// Level three: each row shows its street's isSelect flag, and tapping flips it.
				final Areas3 curItem = mSubTwoData.get(position);
				holder.toggle.setSelected(curItem.isSelect);
				holder.itemView.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						// When a street is deselected, the streets of every mark under preData are
						// scanned; the area is dropped from preDataList only if none is still
						// selected. For example, with s1 under M1 and s2 under M2 both selected,
						// deselecting s2 keeps the area and then deselecting s1 removes it.
						if(mSubTwoData.get(position).isSelect){
							preSubTwoData.remove(curItem);
							mSubTwoData.get(position).isSelect = false;									
							boolean areaKept = false;
							for (Areas2 mark : preData.landMark) if (mark.street != null) for (Areas3 street : mark.street) areaKept |= street.isSelect;
							if (!areaKept) preDataList.remove(preData);
						}else{
							preSubTwoData.add(curItem);
							mSubTwoData.get(position).isSelect = true;
						}
						// After a selection, the contains check adds the area to preDataList only
						// once.
						if(curItem.isSelect && !preDataList.contains(preData)){
							preDataList.add(preData);
						}
						notifyDataSetChanged();
					}
				});
				holder.iv_arrows.setVisibility(View.GONE);
				iv_area_state.setImageResource(R.drawable.btn_goback);
				iv_area_state.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						curAreaLevel = AREA_LEVEL_TWO;
						notifyDataSetChanged();
					}
				});
				holder.toggle.setVisibility(View.VISIBLE);
				// Reattached on every bind; it joins street names and ids, and area names and
				// codes, with commas, then cuts the final comma, so streets 11 and 12 give
				// "11,12".
				area_confirm.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						if(preSubTwoData.size() > 0){
							StringBuffer streetString = new StringBuffer();
							StringBuffer streetCode = new StringBuffer();
							for(Areas3 areas3 : preSubTwoData){
								streetString.append(areas3.streetName);
								streetString.append(",");
								streetCode.append(areas3.streetId);
								streetCode.append(",");
							}
							streetAppendString = streetCode.substring(0, streetCode.length() - 1).toString();
							tv_street.setText(streetString.substring(0,streetString.length() -1 ));
							
							StringBuffer areaString = new StringBuffer();
							StringBuffer areaCode = new StringBuffer();
							for(Areas1 areas1 : preDataList){
								areaString.append(areas1.cantonName);
								areaString.append(",");
								areaCode.append(areas1.cantonCode);
								areaCode.append(",");
							}
							areaAppendString = areaCode.substring(0, areaCode.length() - 1).toString();
							tv_area.setText(areaString.substring(0,areaString.length() -1 ).toString());
							
							mDrawerLayout.closeDrawer(Gravity.RIGHT);
						}else{
							Toast.makeText(ctx, "请选择熟悉街区", Toast.LENGTH_SHORT).show();
						}						
					}
				});
				iv_area_state.setImageResource(R.drawable.btn_goback);
				holder.pb.setText(curItem.streetName);
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflated without a parent, so the item root gets no layout params from the
			// RecyclerView.
			View v = View.inflate(ctx,R.layout.item_finish_info_area,null);
			ViewHolder vh = new ViewHolder(v);
			return vh;
		}		
		
		/**
		 * pb holds the row's name, toggle shows a street's selection at level three, and iv_arrows
		 * marks rows that open a deeper level.
		 */
		public class ViewHolder extends RecyclerView.ViewHolder{			
			public ImageView toggle,iv_arrows;
			public TextView pb;
			
			public ViewHolder(View root) {
				super(root);
				pb = (TextView)root.findViewById(R.id.paper_button);
				toggle = (ImageView)root.findViewById(R.id.toggle);
				iv_arrows = (ImageView)root.findViewById(R.id.iv_arrows);
			}
		}
		
	}

    /**
     * 提交经纪人信息
     */
    public void submit(){
    	// Posts the mParam fields through ApiData.FinishInfo; on success it shows the
    	// pending-review toast and closes the screen, a server error shows its message and keeps
    	// the form, and network errors go to BaseActivity's errorListener().
    	showDialog("数据加载中...");
        VolleyManager.getInstance(ctx).addToRequestQueue(new RequestC<BaseData>(ctx, Request.Method.POST,
                "https://api.shop-agent.example/app/agent/agent/consummateAgentInfo", BaseData.class, new OnResultListener<BaseData>() {
            @Override
            public void onResult(BaseData response) {
                LogUtil.e("BaseActivity", response.toString());
                dismissDialog();
                Toast.makeText(ctx, "审核中，请等待!", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onResultError(String msg, int code) {
                Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
                dismissDialog();
            }
        }
                , errorListener(), ApiData.FinishInfo.setParams(mParam.agentUserId,mParam.name,mParam.area,mParam.street,mParam.idCardUrl,mParam.businessCardUrl,mParam.serviceInfo,mParam.descontent)));
    }

    /**
     * Appends 1 to 4 for the checked toggles in fixed order and cuts the trailing comma; tb_01 and
     * tb_03 checked gives "1,3", and none gives "", which fails the next-step check.
     */
    public String getService(){
        StringBuffer service = new StringBuffer();
        if (tb_01.isChecked()) {
            service.append("1");
            service.append(",");
        }
        if (tb_02.isChecked()) {
            service.append("2");
            service.append(",");
        }
        if (tb_03.isChecked()) {
            service.append("3");
            service.append(",");
        }
        if (tb_04.isChecked()) {
            service.append("4");
            service.append(",");
        }
        String serviceText = service != null && service.length() > 0 ? service.substring(0, service.length() - 1) : "";
        return serviceText;
    }
}
