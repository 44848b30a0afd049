/*
 * Asks the server whether a floor's stored .imap file is current by sending its local version. A
 * background thread reads the file name returned inside the response element and reconciles the
 * existing file with any ".asset" copy. Unless a newer ".asset" copy is restored, it then
 * downloads that name silently through DownUtil into Constants.MAP_PATH.
 */
package com.jalbemex.frm.filedown;

import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.utils.Constants;
import com.jalbemex.frm.utils.MD5Util;
import com.jalbemex.frm.utils.Utils;
import com.jalbemex.frm.vmap.readmap;

import java.io.File;
import java.util.HashMap;

public class UpdateImap {
	public static String mapBaseUrl = Constants.URL_ROOT_RELEASE+"map_2/";
	private static String mapPath = Constants.MAP_PATH;
	/**
	 * 验证地图数据是否需要更新
	 * 
	 * @param phone_imei
	 *            手机的IMEI
	 * @param buildId
	 *            建筑物的ID
	 * @param floorId
	 *            地图的楼层ID
	 */
	public void checkImapVersion(String phone_imei, String buildId, String floorId) {
		// The stored file is MAP_PATH plus the MD5 of "B_F.imap", the same naming
		// DownUtil.downloadImapFile uses.
		String imapfilename = mapPath + MD5Util.getMD5String(buildId+"_"+floorId+".imap");
		// Sent as "B_F.imap|<version>", where the version is read by readmap.getFileVersion from
		// the stored file.
		String para2 = buildId+"_"+floorId+".imap"+"|"+ readmap.getFileVersion(imapfilename);
		String para1 = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>";
		String para11 = "<id_phone>" + phone_imei + "</id_phone>";
		String para22 = "<floor_list>" + para2 + "</floor_list>";
		String para3 = "</request>";
		XunluMap.getInstance();
		requestVersionAsync(para1 + para11 + para22 + para3, Constants.URL_ROOT_RELEASE + "api_imap_version_2.php");
	}

	/**
	 * The post and the download run on a new thread, so checkImapVersion returns at once; every
	 * exception inside is swallowed.
	 */
	private void requestVersionAsync(final String para, final String url) {
		new Thread() {

			@Override
			public void run() {
				try {
					String response;
					response = postRequest(para, url);
					if (response == null || response.equals("")) {
						return;
					}
					// Adding 10 skips the "<response>" tag; the enclosed text is the remote file
					// name, e.g. "B_F.imap".
					int start_pos_map = response.indexOf("<response>") + 10;
					int end_pos_map = response.indexOf("</response>");
					String mapInfo = response.substring(start_pos_map, end_pos_map);
					if (mapInfo == null || mapInfo.equals("")) {
						return;
					}
					String mfilename =MD5Util.getMD5String(mapInfo);
					String path=String.format("%s%s",Constants.MAP_PATH,mfilename);
					try{
						// When a stored file exists, backupMapFile runs first. If a ".asset" file
						// with a higher version also exists, both files are deleted and
						// restoreMapFile runs, and the method returns without downloading.
						// Otherwise the ".asset" file is deleted and the download proceeds.
						if(Utils.fileExists(path)){
							//以前的文件存在
							Utils.backupMapFile(Constants.MAP_PATH,mfilename);//先把旧的文件给重命名了
							String pathtmp=String.format("%s%s",Constants.MAP_PATH,mfilename+".asset");
							if(Utils.fileExists(pathtmp)){
								//已经有一个新的文件下载好了
								//比较一下新旧文件的版本
								int oldVersion = readmap.getFileVersion(path);
								int newVersion = readmap.getFileVersion(pathtmp);
								if(oldVersion<newVersion){
									//新的文件版本比旧的文件版本新  就使用新的
									File file=new File(path);
									file.delete();
									File file2 = new File(pathtmp);
									file2.delete();
									
									Utils.restoreMapFile(Constants.MAP_PATH,mfilename);
									return ;
									
	
								}else{
									//删除下载好的新文件
									File file2 = new File(pathtmp);
									file2.delete();
								}
							}
						}
						
					}catch (Exception e) {
						e.printStackTrace();
					}
					
					// downloadImapFile never clears this flag, so it stays true after this
					// download until startDownload runs.
					DownUtil.silentDownload = true;
					DownUtil.downloadImapFile(mapBaseUrl+mapInfo, mapPath);
					
				} catch (Exception e) {
				}
				super.run();
			}

			private String postRequest(String para, String url) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("para", para);
		        return Utils.httpPost(url, params);
			}
		}.start();
	}

	/**
	 * java.io.File.lastModified returns 0 for a file that does not exist.
	 */
	public static long getFileLastModified(String filename) {
		File file = new File(filename);
		return file.lastModified();
	}
}
