/*
 * Holds three separate LiveRank lists named all, seven and local. Each is set independently and
 * may be null, and no ordering is enforced here.
 */
package com.vellavik.dwzb.bean;

import java.util.List;

public class LiveRankResult {

	private List<LiveRank> all;
	
	private List<LiveRank> seven;
	
	private List<LiveRank> local;

	/**
	 * Returns the stored list reference; a caller that sorts it in place changes it for every
	 * other reader of this result.
	 */
	public List<LiveRank> getAll() {
		return all;
	}

	public void setAll(List<LiveRank> all) {
		this.all = all;
	}

	public List<LiveRank> getSeven() {
		return seven;
	}

	public void setSeven(List<LiveRank> seven) {
		this.seven = seven;
	}

	public List<LiveRank> getLocal() {
		return local;
	}

	public void setLocal(List<LiveRank> local) {
		this.local = local;
	}
	
	
}
