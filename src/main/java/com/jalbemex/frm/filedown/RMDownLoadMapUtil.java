/*
 * Runs one floor's map download on its own named thread and reports progress through Handlerlist.
 * The finish listener is called from that worker thread, not the main thread.
 */
package com.jalbemex.frm.filedown;

import com.jalbemex.frm.data.DownloadMessage;
import com.jalbemex.frm.utils.Constants;
import com.jalbemex.frm.utils.Handlerlist;

/**
 * 后台下载一层地图文件（DownImap 准备好 imapUrl 后调用）
 */
public class RMDownLoadMapUtil {

	/**
	 * Downloads DownImap.imapUrl into the map folder on a worker thread. Handlerlist gets what 103
	 * with progress 0 at the start, DownUtil's progress and failures after; the listener is called
	 * once the file has passed the server's MD5 check and is in place.
	 */
	public static void downloadMap(final String buildId, final String floorId,
			final DownImap.OnMapDownLoadFinishListener listener) {
		// The URL is read before the thread starts, so a later change to DownImap.imapUrl does not
		// affect this download.
		final String url = DownImap.imapUrl;
		new Thread("map-download-" + buildId + "_" + floorId) {
			@Override
			public void run() {
				Handlerlist.getInstance().notifications(103, 0, 0, new DownloadMessage(0, buildId, floorId));
				if (!DownUtil.ensureMapDir(Constants.MAP_PATH)) {
					Handlerlist.getInstance().notifications(104, 1, 901, new DownloadMessage(901, buildId, floorId));
					return;
				}
				DownUtil.startDownload(url, DownUtil.mapDirPath);
				// The listener runs only when DownUtil.downloadSucceeded is true after
				// startDownload returns. When ensureMapDir fails, nothing is downloaded and the
				// listener never runs.
				if (DownUtil.downloadSucceeded && listener != null) {
					listener.OnMapDownLoadFinish();
				}
			}
		}.start();
	}
}
