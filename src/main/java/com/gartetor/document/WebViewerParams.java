/*
 * Holds the options a caller sets before opening a web app screen: address, title, zoom, actions,
 * home button and favorites type. Being Serializable lets it travel as an Intent extra. Only
 * setters exist here, so each field keeps its Java default of 0, false or null until it is set.
 */
package com.gartetor.document;

import java.io.Serializable;

/** What a web app screen is opened with. */
public class WebViewerParams implements Serializable {

	private int useClientTool;
	private String url;
	private String title;
	private boolean scalability;
	private String action;
	private int showWebHomeBtn;
	private String homeAction;
	private String homeBroadcastAction;
	private int favoritesType;

	public void setUseClientTool(int useClientTool) {
		this.useClientTool = useClientTool;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setScalability(boolean scalability) {
		this.scalability = scalability;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setShowWebHomeBtn(int showWebHomeBtn) {
		this.showWebHomeBtn = showWebHomeBtn;
	}

	public void setHomeAction(String homeAction) {
		this.homeAction = homeAction;
	}

	public void setHomeBroadcastAction(String homeBroadcastAction) {
		this.homeBroadcastAction = homeBroadcastAction;
	}

	public void setFavoritesType(int favoritesType) {
		this.favoritesType = favoritesType;
	}
}
