/*
 * Immutable row of one subscription; JsonParser fills it from server JSON and SqliteCollectionsDao
 * from the table.
 */
package com.gartetor.document;

/** A stored subscription row of one school and user. */
public class RssCollectionsInfo {

	/**
	 * Together with school and user, the key of the row in the collections table.
	 */
	private final String siteId;
	private final String name;
	private final String url;
	private final int resourceType;
	/**
	 * Flags are ints; rows read by JsonParser hold 0 when the key is missing.
	 */
	private final int needLogin;
	private final int useClientTool;

	public RssCollectionsInfo(String siteId, String name, String url, int resourceType, int needLogin, int useClientTool) {
		this.siteId = siteId;
		this.name = name;
		this.url = url;
		this.resourceType = resourceType;
		this.needLogin = needLogin;
		this.useClientTool = useClientTool;
	}

	public String getSiteId() {
		return siteId;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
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
}
