/*
 * Collects fixed-size byte records under a lock and flattens them into one array on drain,
 * emptying the buffer.
 */
package com.jalbemex.location.entity;

import java.util.ArrayList;

public class LocationBuf {
	private static final int RECORD_SIZE  = 7 * 4;
	private static final int MAX_RECORDS  = 120;
	private ArrayList<byte[]>records;
	private Object lock = new Object();
	
	public LocationBuf(){
		
		this.records = new ArrayList<byte[]>();
	}
	
	public int size(){
		synchronized(lock){
			return this.records.size();
		}		
	}
	
	public void add(byte[] loc){
		synchronized(lock){
			// The check is <=, so up to 121 records are kept; later adds are silently dropped.
			if (this.records.size() <= MAX_RECORDS){
				this.records.add(loc);
			}
		}
	}
	
	public byte[] drainAll(){
		synchronized(lock){
			int size = this.records.size();
			byte[] ret = new byte[size*RECORD_SIZE];
			for (int i = 0; i < size; i++){
				// Only the first 28 bytes of each record are copied; a shorter record throws an
				// index error here.
				for (int j = 0; j < RECORD_SIZE; j++){
					ret[i*RECORD_SIZE+j] = this.records.get(i)[j];
				}
			}
			this.records.clear();
			return ret;
		}
	}
}
