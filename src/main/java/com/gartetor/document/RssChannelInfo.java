/*
 * Serializable value of one subscription: identity and flags are fixed at construction, while url
 * and addState can change later.
 */
package com.gartetor.document;

import java.io.Serializable;

/** A subscription as the home screen shows and opens it. */
public class RssChannelInfo implements Serializable {

	/**
	 * The site id of the row it was made from, when built by ClassBridge.
	 */
	private final String uuid;
	private final String channel;
	/**
	 * Not final, so a holder can swap in another address after creation.
	 */
	private String url;
	private final int resourceType;
	private final int needLogin;
	private final int useClientTool;
	/**
	 * 0 until setAddState is called; the constructor never sets it.
	 */
	private int addState;

	public RssChannelInfo(String uuid, String channel, String url, int resourceType, int needLogin, int useClientTool) {
		this.uuid = uuid;
		this.channel = channel;
		this.url = url;
		this.resourceType = resourceType;
		this.needLogin = needLogin;
		this.useClientTool = useClientTool;
	}

	public String getUuid() {
		return uuid;
	}

	public String getChannel() {
		return channel;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getResourceType() {
		return resourceType;
	}

	public int getNeedLogin() {
		return needLogin;
	}

	public int getUseClientTool() {
		return useClientTool;
	}

	public void setAddState(int addState) {
		this.addState = addState;
	}
}
