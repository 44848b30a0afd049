/*
 * Downloads one map file per building floor over HTTP into a temporary file, checks its MD5
 * against a value the server returns, and copies it to a name made from the MD5 of the file name.
 * downloadImapFile drives the flow and reports through Handlerlist notifications: code 103 carries
 * progress values, and code 104 with 904 reports failure. It calls verifyImapMd5, which posts an
 * XML request through postRequest, and then copyFile. The static silentDownload and
 * downloadSucceeded flags are shared state: startDownload clears silentDownload before
 * downloading, and downloadSucceeded is reset on each download and set only once the final file
 * exists.
 */
package com.jalbemex.frm.filedown;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalbemex.frm.data.DownloadMessage;
import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.utils.Constants;
import com.jalbemex.frm.utils.DeviceInfo;
import com.jalbemex.frm.utils.Handlerlist;
import com.jalbemex.frm.utils.MD5Util;
import com.jalbemex.frm.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class DownUtil {
	
	public static final int INVALID_VALUE = -1;
	/**
	 * Set by ensureMapDir, and only when the directory exists afterwards.
	 */
	public static String mapDirPath;
	public static String mapDirName = "/rtmap/map";
	public static boolean silentDownload = false; // 静默在后台下载
	public static boolean downloadSucceeded = false; // 下载是否成功
	
	//检测是否插入SD存储卡
		public static boolean isExternalStorageMounted() {
			boolean mounted = false;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				mounted = true;
			}
			return mounted;
		}
		
		// 确保存储地图的文件目录已经建立
		public static boolean ensureMapDir(String defaultStorage) {
			boolean isExists = false;
			// MAP_PATH is also used as a prefix placed straight before file names, so its last
			// character is dropped to get the directory itself.
			File baseMapFile = new File(Constants.MAP_PATH.substring(0,Constants.MAP_PATH.length() - 1));
			if (!baseMapFile.exists()) {
				//创建文件目录，再判断一下有没有创建成功
				baseMapFile.mkdir();
				// Success is judged by exists() rather than by mkdir's return value, so a
				// directory created concurrently still counts.
				if (baseMapFile.exists()) {
					isExists = true;
					mapDirPath = baseMapFile.getAbsolutePath();
				}
			} else {
				isExists = true;
				mapDirPath = baseMapFile.getAbsolutePath();
			}
			return isExists;
		}
		
		/**
		 * Does nothing when the source is missing; on an exception any partial target is deleted.
		 */
		public static void copyFile(String originfile, String targetfile) {
			try {
				File file = new File(originfile);
				if (file.exists()) {// 文件存在时
					InputStream inStream = new FileInputStream(originfile);// 读入原文件
					FileOutputStream fs = new FileOutputStream(targetfile);
					byte[] buffer = new byte[1444];
					int byteread = 0; // 读取的字节数
					while ((byteread = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, byteread);
					}
					inStream.close();
					fs.close();
				}
	
			} catch (Exception e) {
				e.printStackTrace();
				new File(targetfile).delete();
			}
		}
		
		/**
		 * A null NetworkInfo for either type counts as unavailable; "connecting" already counts as
		 * available.
		 */
		public static boolean isNetworkAvailable(Context context) {
			boolean isEnable = false;
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
				isEnable = true;
			} else if (mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
				isEnable = true;
			}
			return isEnable;
		}
		
		public static void startDownload(String s, String defaultPath){
			silentDownload = false;
			downloadImapFile(s,defaultPath);
		}
		
		
		/**
		 * Sends the device id and map file name as XML and compares the text between the check
		 * tags with the given MD5, ignoring case. The +7 is the length of "<check>". An empty
		 * response gives false.
		 */
		public static boolean verifyImapMd5(String filename, String md5) {
			boolean result = false;
			String phone_imei = DeviceInfo.getInstance().getDeviceId();
			String para1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>";
			String para2 = "<id_phone>" + phone_imei + "</id_phone>";
			String para3 = "<imap>" + filename + "</imap>";
			String para4 = "</request>";
			String response;
			response = postRequest(para1 + para2 + para3 + para4, Constants.URL_ROOT_RELEASE + "api_imap_check.php");
			if (response == null || response.equals("")) {
				return false;
			}
			int start_pos_map = response.indexOf("<check>") + 7;
			int end_pos_map = response.indexOf("</check>");
			String mapInfo = response.substring(start_pos_map, end_pos_map);
			if (mapInfo == null || mapInfo.equals("")) {
				return false;
			}
			result = md5.equalsIgnoreCase(mapInfo);
			return result;
		}
		
		/**
		 * The whole XML string travels as a single form field named "para".
		 */
		private static String postRequest(String para, String url) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("para", para);
	        return Utils.httpPost(url, params);
		}
		
		public static void downloadImapFile(final String fileUrl, final String path) {
			
			// For a URL ending in "B12_F3.imap", imapname is "B12_F3.imap", buildid is "B12" and
			// floorid is "F3".
			String imapname =fileUrl.substring(fileUrl.lastIndexOf("/")+1);
			String buildid = imapname.substring(0, imapname.lastIndexOf("_"));
			String floorid = imapname.substring(imapname.lastIndexOf("_")+1,imapname.lastIndexOf("."));
			
			downloadSucceeded = false;
			if (!"".equals(fileUrl)) {
				// The stored file is named by the MD5 of imapname, and the download goes to that
				// name plus ".tmp".
				String fileName = MD5Util.getMD5String(imapname);
				FileOutputStream fout = null;
				InputStream input = null;
				int fileSize = 0;
				Message msg = new Message();
				try {
					URL downloadUrl = new URL(fileUrl);
					URLConnection urlConn = downloadUrl.openConnection();
					Handlerlist.getInstance().notifications(103, 0, 10,
							new DownloadMessage(10, buildid, floorid));
					urlConn.setConnectTimeout(10 * 1000);
					// Asking for an unencoded body keeps the content length equal to the bytes
					// read, which the progress formula divides by.
					urlConn.setRequestProperty("Accept-Encoding", "identity");
					urlConn.connect();
					Handlerlist.getInstance().notifications(103, 0, 20,
							new DownloadMessage(20, buildid, floorid));
					int temp = 0;
					input = urlConn.getInputStream();
					fileSize = urlConn.getContentLength();
					// An unknown (-1) or zero length is reported as failure, and nothing is
					// written.
					if (fileSize <= 0) {
						if (!silentDownload) {
						Handlerlist.getInstance().notifications(104,
								fileSize,
								904,
								new DownloadMessage(904, buildid, floorid));
						}
					} else {
						if (Utils.fileExists(path + "/"+ fileName + ".tmp")) {
							new File(path + "/"+ fileName + ".tmp").delete();
						}
						fout = new FileOutputStream(path + "/"+ fileName + ".tmp");
						// Files smaller than 8192 bytes get a buffer of exactly their size.
						byte[] buffer = new byte[Math.min(fileSize, 8192)];
						int num = 0;
						Log.v("=available=", input.available() + "=");
						while ((num = input.read(buffer)) != -1) {
							fout.write(buffer, 0, num);
							temp += num;
							if (!silentDownload) {
								// Progress runs from 20 to 100, after the 10 and 20 steps above:
								// 5000 of 10000 bytes gives 5000*80/10000+20 = 60.
								int progress = temp * 80 / fileSize + 20;
								if (progress == 0)
									progress = 1;
								Handlerlist.getInstance().notifications(103,
										0,
										progress, new DownloadMessage(progress, buildid, floorid));
							}
						}
						File filetemp = new File(path + "/"+ fileName + ".tmp");
						// The verified name is the same last path segment as imapname, and the
						// hash is taken from the finished temporary file.
						if (verifyImapMd5(fileUrl.substring(fileUrl.lastIndexOf("/") + 1),
								MD5Util.getFileMD5String(filetemp))) {
							// 这里判断一下有没有同名的,有的话就先删掉
							if (Utils.fileExists(path + "/" + fileName)) {
								new File(path + "/" + fileName).delete();
							}
							copyFile(path + "/" + fileName + ".tmp", path + "/"+fileName);
							// The flag depends on the copy existing, because copyFile reports no
							// errors.
							downloadSucceeded = Utils.fileExists(path + "/" + fileName);
						}
						// 这里判断一下有没有同名的,有的话就先删掉
						if (Utils.fileExists(path + "/"+ fileName + ".tmp")) {
							new File(path + "/"+ fileName + ".tmp").delete();
						}
						//删除对应的模板地图文件
						if(Utils.fileExists(Constants.MAP_PATH + MD5Util.getMD5String(buildid+"_"+floorid) + ".jpg")){
							new File(Constants.MAP_PATH + MD5Util.getMD5String(buildid+"_"+floorid) + ".jpg").delete();
						}
					}
				} catch (final Exception exception) {
					msg.what = 2;
					if (!silentDownload) {
					// fileSize is still 0 if the failure happened before the content length was
					// read.
					Handlerlist.getInstance().notifications(104, fileSize ,
							904, new DownloadMessage(904,buildid,floorid));
					}
				} finally {
					try {
						// 这里判断一下有没有同名的,有的话就先删掉
						if (Utils.fileExists(path + "/"+ fileName + ".tmp")) {
							new File(path + "/"+ fileName + ".tmp").delete();
						}
						if (fout != null) {
							fout.close();
						}
						if (input != null) {
							input.close();
						}
					} catch (Exception e) {
					}
				}
			}
		
		}

}
