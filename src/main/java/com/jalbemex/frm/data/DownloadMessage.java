/*
 * Plain holder that reports download progress as an integer together with the building and floor
 * ids it applies to. All three are set in the constructor and can be changed later.
 */
package com.jalbemex.frm.data;

public class DownloadMessage {

	public DownloadMessage(int progress,String buildId,String floorId){
		this.progress = progress;
		this.buildId = buildId;
		this.floorId = floorId;
	}
	
	public String getFloorId() {
		return floorId;
	}

	public void setFloorId(String floorId) {
		this.floorId = floorId;
	}

	public String getBuildId() {
		return buildId;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	private int progress;
	private String buildId;
	private String floorId ;
}
