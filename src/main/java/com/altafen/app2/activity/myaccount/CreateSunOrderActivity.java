/*
 * Lets the current customer write a photo review for a product, with a title, body text and three
 * to five cropped photos. Each photo goes from camera or gallery to the crop screen, then to a
 * JPEG temp file on external storage, then to an async upload whose result reaches the main thread
 * through mHandler. mCachMap is the shared state: its keys are temp file paths and its values hold
 * the thumbnail bitmap and the server URL. The confirm button validates the form and submits the
 * URLs joined with "|". Back and destroy delete the temp files.
 */
package com.altafen.app2.activity.myaccount;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.altafen.app2.R;
import com.altafen.app2.activity.base.BaseActivity;
import com.altafen.app2.activity.product.ProductPhotoSpecificationActivity;
import com.altafen.app2.entity.BizException;
import com.altafen.app2.entity.CommonResultInfo;
import com.altafen.app2.entity.UploadResult;
import com.altafen.app2.entity.product.ImageData;
import com.altafen.app2.entity.product.ProductReviewSubmitInfo;
import com.altafen.app2.framework.widget.MyToast;
import com.altafen.app2.util.CustomerAccountManager;
import com.altafen.app2.util.DialogUtil;
import com.altafen.app2.util.IntentUtil;
import com.altafen.app2.util.MyAsyncTask;
import com.altafen.app2.webservice.MyAccountService;
import com.altafen.app2.webservice.ProductService;
import com.altafen.app2.webservice.ServiceException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 创建晒单
 * 
 *
 */
public class CreateSunOrderActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Intent extra key whose string value becomes mProductCode, which is sent unchanged with the
	 * review.
	 */
	public static final String CREATE_SUN_ORDER_PRODUCT_CODE_KEY="CREATE_SUN_ORDER_PRODUCT_CODE";
	/**
	 * Created in onCreate on the main thread, so upload results posted by sendMessage are handled
	 * on the thread that owns the views.
	 */
	private Handler mHandler;//任务处理回调
	/**
	 * Message.what values set by sendMessage; they pick the branch taken in handleMessage.
	 */
	private static final int SEND_SUCESS = 1 ;//上传成功
	private static final int SEND_FAILURE = 2;//上传失败
	
	/**
	 * Container of the top-right confirm button; uploadImage disables it while an upload runs, and
	 * the handler re-enables it on any upload result.
	 */
	private LinearLayout mLinearLayout;//确认按钮
	private EditText mTitleEditText;//标题
	private EditText mContentEditText;//正文
	/**
	 * Holds one inflated child per photo; check() counts these children to enforce the
	 * three-to-five photo rule.
	 */
	private LinearLayout mPicturesLinearLayout;//上传图片下面的容器
	private LayoutInflater mLayoutInflater;

	public static final String ALL_IMAGE_MATCH = "image/*";
	private ProgressDialog mProgressDialog;//进度对话框
	private String mProductCode;
	public static final String TEMP_IMAGE_SUFFIX="_temp.jpg";//上传的缓存临时文件后缀
	/**
	 * Keyed by absolute temp file path. imageUrl stays null until the upload succeeds. An entry is
	 * removed on upload failure or when its delete icon is tapped. Its size counts pending uploads
	 * too, and that size is what the five-photo limit checks.
	 */
	private Map<String, CacheBitmap> mCachMap;//从服务器获取的路径(真实路径),存储本地相对路径,从而可删除本地图片及存储本地相对路径
	public CreateSunOrderActivity(){
		// Resolved once at construction; saveTempFile writes every cropped image into this
		// directory.
		mExternalStorageDirectory=Environment.getExternalStorageDirectory().getAbsolutePath();
	}
	private String mExternalStorageDirectory; //提取临时文件路径
    /**
     * Fixed name, so each camera shot overwrites the previous one; camera() and onActivityResult
     * must use the same name to find the photo.
     */
    private static final String PHOTO_FILE_NAME="temp_photo.jpg"; //拍夹下来的照片的名字
    private static final int PHOTO_REQUEST_CAMERA = 1;//拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;//从相册中选择 
    /**
     * Request codes passed to startActivityForResult and dispatched in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CUT = 3;//结果
    private File tempFile;//临时文件
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		putContentView(R.layout.create_sun_order_layout, R.string.create_sun_order_layout_title_label);
		setActionView();
		mCachMap=new HashMap<String, CacheBitmap>();
		findView();
		// May be null when the caller sets no extra; it is passed unchanged to
		// createProductReview.
		mProductCode=getIntent().getStringExtra(CREATE_SUN_ORDER_PRODUCT_CODE_KEY);
		mLayoutInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// Must be set before any upload can finish, since sendMessage posts to mHandler.
		setHandler();
		returnPrevious(this);
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void findView(){
		mTitleEditText=(EditText) findViewById(R.id.create_sun_order_title_edittext);
		mContentEditText=(EditText) findViewById(R.id.create_sun_order_content_edittext);
		mPicturesLinearLayout=(LinearLayout) findViewById(R.id.create_sun_order_pictures_linearlayout);
		
		Button picturesButton=(Button) findViewById(R.id.create_sun_order_pictures_button);
		picturesButton.setOnClickListener(this);
	}
	
	/**
	 * 设置右上角按钮
	 * 
	 */
	private void setActionView(){
		mLinearLayout=this.showRightIconButton(R.drawable.btn_yes, new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// Submits only when check() passes. Status 1 counts as success: the user is told
				// the review awaits approval and the screen closes. Any other status shows the
				// server description, and a null result only closes the progress dialog.
				if(check()){
					showProgressDialog();
					new MyAsyncTask<CommonResultInfo>(CreateSunOrderActivity.this){
						@Override
						public CommonResultInfo callService() throws IOException, JsonParseException, BizException, ServiceException {
							// The submit data is built when the task runs, from the edit texts and
							// mCachMap as they are at that moment.
							return new ProductService().createProductReview(
									CustomerAccountManager.getInstance().getCustomer().getId(), 
									mProductCode, 
									getProductReviewSubmitInfo());
						}
						@Override
						public void onLoaded(CommonResultInfo result) throws Exception {
							closeProgressDialog();
							if (result != null) {
								if (result.getStatus() == 1) {
									MyToast.show(CreateSunOrderActivity.this, "您的晒单已成功提交，通过审核后即可显示结果，请耐心等待！");
									finish();
								}else{
									MyToast.show(CreateSunOrderActivity.this, result.getDescription());
								}
							}
						}
				    }.executeTask();
				}
			}
		});
	}
	
	/**
	 * 
	 * @param filePath 本地路径,点击跳展示图片,再其次是删除本地图片
	 */
	private void uploadImage(final String filePath){
		// Any exception from upload is swallowed and becomes a null result, which onLoaded reports
		// as SEND_FAILURE. Success requires the server info to equal "OK" exactly. Both outcomes
		// go through sendMessage, so the handler does all map and view updates.
		showProgressDialog();
		mLinearLayout.setEnabled(false);
		new MyAsyncTask<UploadResult>(CreateSunOrderActivity.this){
			@Override
			public UploadResult callService() throws IOException, JsonParseException,BizException, ServiceException {
				UploadResult uploadResult=null;
				try {
					uploadResult=new MyAccountService().upload(filePath);
				} catch (Exception e) {
				}
				return uploadResult;
			}
			@Override
			public void onLoaded(UploadResult result) throws Exception {
				closeProgressDialog();
				if(result!=null){
					result.setLocalPath(filePath);
					if("OK".equals(result.getInfo())){
						sendMessage(result,SEND_SUCESS,filePath);
					}else{
						sendMessage(result,SEND_FAILURE,filePath);
					}
				}else{
					sendMessage(null,SEND_FAILURE,filePath);
				}
			}
	    }.executeTask();
	}
	
	/**
	 * 发送消息到任务处理回调
	 * @param data
	 * @param state
	 * @param filePath
	 */
	private void sendMessage(UploadResult data,int state,String filePath){
		// A null result is replaced by an empty UploadResult, so the handler always gets the local
		// path it needs to delete the file and drop the map entry.
		if(data==null){
			data=new UploadResult();data.setInfo("");
		}
		data.setLocalPath(filePath);
		Message message=new Message();
		message.what=state;
		message.obj=data;
		mHandler.sendMessage(message);
	}
	
	/**
	 * 设置任务处理回调
	 */
	private void setHandler(){
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg!=null){
					mLinearLayout.setEnabled(true);
					UploadResult dataResult=(UploadResult) msg.obj;
					if(dataResult!=null){
						// The temp file is deleted on failure. On success it is kept for the
						// preview until the screen is destroyed. The bitmap stays in the map for display.
						switch (msg.what) {
							case SEND_SUCESS: {
								// Rebuilds every thumbnail from the map, including photos whose
								// upload is still pending.
								addPicView();
								if(mCachMap!=null&&mCachMap.containsKey(dataResult.getLocalPath())){
									CacheBitmap cacheBitmap=mCachMap.get(dataResult.getLocalPath());
									// Stores the server path in the existing entry;
									// getProductReviewSubmitInfo later joins these values.
									cacheBitmap.imageUrl=dataResult.getFile();
								}
								break;
							}
							case SEND_FAILURE: {
								// The failed photo's temp file and map entry are both dropped,
								// which frees a slot toward the five-photo limit.
								delFile(dataResult.getLocalPath());
								if(mCachMap!=null&&mCachMap.containsKey(dataResult.getLocalPath())){
									mCachMap.remove(dataResult.getLocalPath());
								}
								MyToast.show(CreateSunOrderActivity.this, "上传失败，请重新发送");
								break;
							}
						}
					}
				}
			}
		};
	}
	
	/**
	 * 检测数据完成性
	 * 
	 * @return
	 */
	private boolean check(){
		// getEditTextValue gives null for blank text and isEmpty returns false for null, so a
		// negated isEmpty means the field is blank. Title, content and photo count are checked in
		// that order, and only the first failure is reported. Example: filled text with two
		// thumbnails shows the photo toast and returns false.
		boolean isPass=false;
		if(!this.isEmpty(this.getEditTextValue(mTitleEditText))){
			this.setEditTextError(mTitleEditText);
		}else if(!this.isEmpty(this.getEditTextValue(mContentEditText))){
			this.setEditTextError(mContentEditText);
		}else{
			if(mPicturesLinearLayout.getChildCount()<3||mPicturesLinearLayout.getChildCount()>5){
				MyToast.show(this, "请上传3-5张照片");
			}else{
				isPass=true;
			}
		}
		return isPass;
	}
	
	/**
	 * 获取提交用的数据
	 * 
	 * @return
	 */
	private ProductReviewSubmitInfo getProductReviewSubmitInfo(){
		ProductReviewSubmitInfo productReviewSubmitInfo=new ProductReviewSubmitInfo();
		productReviewSubmitInfo.title=this.getEditTextValue(mTitleEditText);
		productReviewSubmitInfo.prons=this.getEditTextValue(mContentEditText);
		productReviewSubmitInfo.reviewType=1;//晒单
		// Example: three entries with URLs a, b and c give "a|b|c"; the counter i keeps the
		// separator off the last item. The order follows HashMap iteration, which is unspecified.
		StringBuffer imagesBuffer=new StringBuffer();
		int i=0;
		for(Map.Entry<String, CacheBitmap> entry:mCachMap.entrySet()){
			imagesBuffer.append(entry.getValue().imageUrl);
			if(i!=mCachMap.size()-1){
				imagesBuffer.append("|");
			}
			i+=1;
		}
		productReviewSubmitInfo.image=imagesBuffer.toString();
		return productReviewSubmitInfo;
	}
	/**
	 * 判断是否为空
	 * @param str
	 * @return
	 */
	private boolean isEmpty(String str){
		// Returns false for null or "" and true for any other string, so callers negate it to test
		// for blank input.
		boolean flag=true;
		if(str==null||"".equals(str)){
			flag=false;
		}
		return flag;
	}
	
	/**
	 * 设置错误描述
	 * @param editText
	 */
	private void setEditTextError(EditText editText){
		// Uses the field's hint as the error text, in grey HTML. A field with a blank hint gets
		// neither an error nor focus.
		if(editText!=null&&editText.getHint()!=null&&editText.getHint().toString()!=null&&!"".equals(editText.getHint().toString().trim())){
    		editText.setError(Html.fromHtml("<font color=#434343>"+editText.getHint().toString()+"</font>"));
    		editText.requestFocus();
    	}
	}
	
	/**
	 * 获取编辑框数据
	 * @param editText
	 * @return
	 */
	private String getEditTextValue(EditText editText){
		// Trims the text and returns null instead of an empty string for blank input.
		String result=null;
		if(editText.getText()!=null&&editText.getText().toString()!=null
				&&!"".equals(editText.getText().toString().trim())){
			result=editText.getText().toString().trim();
		}
		return result;
	}
	
	private void getMyStrategyAlertDialog(){
		// The limit counts map entries, including uploads still in progress, so a sixth photo is
		// refused before the chooser opens.
		if(mCachMap!=null&&mCachMap.size()==5){
			MyToast.show(this, "最多选择5张照片");
			return;
		}
		final String menu[] = { "拍照", "本地上传"};
		// Item 0 starts the camera and item 1 the gallery; cancel only dismisses the dialog.
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle("更多操作").setIcon(null).setItems(menu, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					camera();
				}else if (which == 1) {
					gallery();
				} 
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 调用系统原生对话框底部的对应按钮实现的取消功能。
			}
		}).create();  
		dialog.show();
	}
	
	/**
	 * 保存临时图片
	 * @param bitmap
	 * @return 数据重点是保存local的图片路径
	 */
	private File saveTempFile(Bitmap bitmap){
		// A millisecond timestamp name such as "1234567890_temp.jpg" keeps successive crops apart.
		// A createNewFile failure is ignored, and null is returned only when the output stream
		// can't be opened. The bitmap is written as JPEG at quality 100.
		String fileName=System.currentTimeMillis()+TEMP_IMAGE_SUFFIX;
		File file=new File(mExternalStorageDirectory,fileName);
		
		try {
			file.createNewFile();
		} catch (IOException e) {}
		
		FileOutputStream fileOutputStream = null;  
        try {  
             fileOutputStream = new FileOutputStream(file);  
        } catch (FileNotFoundException e1) {
             return null;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);  
        try {  
             if (fileOutputStream != null) {  
                  fileOutputStream.flush();  
             }
        } catch (IOException e) {}
		return file;
	}
	
	private void delFile(String localPath){
		// Only an existing regular file is deleted; null, empty or directory paths do nothing.
		if(localPath!=null&&!"".equals(localPath)){
			File file=new File(localPath);
			if(file.isFile()){
				if(file.exists()){
					file.delete();
				}
			}
		}
	}
	
	/**
	 * Value type of mCachMap: imageUrl is the server path, null until the upload succeeds, and
	 * cacheBitmap is the cropped bitmap shown as the thumbnail.
	 */
	private class CacheBitmap{
		public String imageUrl;//网站路径
		public Bitmap cacheBitmap;//本地图片缓存
	}
	
	/**
	 * 添加图片显示与移除图片显示
	 * 
	 */
	private void addPicView() {
		// Clears and rebuilds the whole row from the map on each call, so the row always mirrors
		// the map. An empty map leaves the row untouched.
		if(mCachMap!=null&&mCachMap.size()>0){
			mPicturesLinearLayout.removeAllViews();
			Iterator<Map.Entry<String, CacheBitmap>> iterator =mCachMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, CacheBitmap> entry = iterator.next();
				final String localPath=entry.getKey();//本地相对路径
				CacheBitmap value = entry.getValue();

				LinearLayout childLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.create_sun_order_picture_layout, null);
				ImageView imageImageView = (ImageView) childLayout.findViewById(R.id.create_sun_order_image_imageview);
				ImageView deleteImageImageView = (ImageView) childLayout.findViewById(R.id.create_sun_order_delete_image_imageview);
				// The delete icon carries its map key as a tag. Its handler removes the row (the
				// icon's grandparent view), the map entry and the temp file together.
				deleteImageImageView.setTag(localPath);
				imageImageView.setImageBitmap(value.cacheBitmap);
				
				deleteImageImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(v.getTag()!=null&&mCachMap.containsKey(v.getTag().toString())){
							mPicturesLinearLayout.removeView((LinearLayout) v.getParent().getParent());
							mCachMap.remove(v.getTag().toString());
							delFile(v.getTag().toString());
						}
					}
				});
				
				imageImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping any thumbnail opens the preview with every local path, not just
						// this one.
						ImageData imageData = getImageData();
						if (imageData != null) {
							Bundle bundle = new Bundle();
							bundle.putBoolean("PRODUCT_PHOTO_SPECIFICATION_IS_BITMAP", true);
							bundle.putSerializable("PRODUCT_PHOTO_SPECIFICATION_DATA", imageData);
							IntentUtil.redirectToNextActivity(CreateSunOrderActivity.this, ProductPhotoSpecificationActivity.class, bundle);
						}
					}
				});

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 10, 0);

				mPicturesLinearLayout.addView(childLayout);
			}
		}
	}
	
	/**
	 * 获取图片预览需要的数据（本地路径列表）
	 * 
	 * @return
	 */
	private ImageData getImageData() {
		// Returns null for an empty map, and the thumbnail click then does nothing.
		if (mCachMap != null && mCachMap.size() > 0) {
			ImageData imageData = new ImageData();
			List<String> imageList = new ArrayList<String>();
			Iterator<Map.Entry<String, CacheBitmap>> iterator = mCachMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, CacheBitmap> entry = iterator.next();
				imageList.add(entry.getKey());
			}
			imageData.setImageList(imageList);
			return imageData;
		}
		return null;
	}
	
	/**
	 * 放入图片数据
	 * 
	 * @param localPath
	 * @param imageUrl
	 * @param cacheBitmap
	 */
	private boolean putMap(String localPath,String imageUrl,Bitmap cacheBitmap) {
		boolean result = false;
		// A path already in the map returns false, and the caller then skips the upload.
		if (mCachMap != null && !mCachMap.containsKey(localPath)) {
			CacheBitmap cacheBitmapEntity=new CacheBitmap();
			cacheBitmapEntity.cacheBitmap = cacheBitmap;
			cacheBitmapEntity.imageUrl = imageUrl;
			mCachMap.put(localPath, cacheBitmapEntity);
			result = true;
		}
		return result;
	}
	
	/**
	 * 显示请求数据等待进度框
	 * 
	 */
	private void showProgressDialog() {
		try {
			// Errors while building or showing the dialog are swallowed.
			mProgressDialog = DialogUtil.getProgressDialog(this,getResources().getString(R.string.loading_message_tip));
			mProgressDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 关闭请求数据等待进度框
	 * 
	 */
	private void closeProgressDialog() {
		try {
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Deletes every temp file and clears the map before leaving, so onDestroy finds nothing
		// left to delete.
		if(mCachMap!=null&&mCachMap.size()>0){
			Iterator<Map.Entry<String, CacheBitmap>> iterator = mCachMap.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry<String, CacheBitmap> entry = iterator.next();
				final String localPath = entry.getKey();
				this.delFile(localPath);
			}
			mCachMap.clear();
		}
		super.onBackPressed();
	}
	
	@Override
	public void onDestroy() {
		// Deletes the remaining temp files, including those of successful uploads kept for the
		// preview.
		if(mCachMap!=null){
			for(String localPath:mCachMap.keySet()){
				delFile(localPath);
			}
		}
		super.onDestroy();
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.create_sun_order_pictures_button: {
				this.getMyStrategyAlertDialog();
				break;
			}
		}
	}
	
	// 从相册中取图片 
    public void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ALL_IMAGE_MATCH);// 相片类型 
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    } 
    
    // 从相机中取图片 
    public void camera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no mounted storage the camera gets no output path, and onActivityResult then
		// reports the missing storage card instead of cropping.
		if (hasSdcard()) {// 判断存储卡是否可用，存储照片文件
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
    }
    
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {// 如果状态不是mounted，无法读写 
             return true;
        }
        return false;
    } 
    
	 /* (non-Javadoc)
	  * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	  */
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery and camera results both lead to crop(), whose result returns here as
		// PHOTO_REQUEST_CUT.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到图片的全路径 
				Uri uri = data.getData();
				crop(uri);
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			if (hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				crop(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(CreateSunOrderActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == PHOTO_REQUEST_CUT) {
			boolean isUpload=false;
			Bitmap bitmap=null;
			String tempLocalPath=null;
			// 取消裁剪时没有返回数据
			Bundle bundle = data != null ? data.getExtras() : null;
			if (bundle != null) {
				bitmap = bundle.getParcelable("data");
				File tempFile=saveTempFile(bitmap);
				if(tempFile!=null){
					// Size is counted in whole KB: 512000 bytes gives 500 and passes, while 513024
					// bytes gives 501 and is rejected with a toast.
					long size=tempFile.length()/1024;
					if(size>500){
						MyToast.show(this, "图片大小不能超过500KB");
					}else{
						isUpload=true;
						tempLocalPath=tempFile.getAbsolutePath();//直接刷新提取本地路径就行了
					}
				}
			}
			// putMap runs only after the size check passes. A duplicate path leaves the map
			// unchanged and nothing is uploaded.
			if(isUpload&&putMap(tempLocalPath,null,bitmap)){
				uploadImage(tempLocalPath);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	 /**
	  * 裁剪图片方法实现
	  * @param uri
	  */
	 private void crop(Uri uri) {
		// Asks the system crop screen for a 250×250 square JPEG, returned inline as the "data"
		// extra that the PHOTO_REQUEST_CUT branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 250);// 输出图片大小
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);// 去除面部检测
		intent.putExtra("return-data", true);// 设置发馈方式可以返回数据
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
}
