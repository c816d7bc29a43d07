/*
 * Copies a stored row into a channel object field by field; the site id becomes uuid and the name
 * becomes channel.
 */
package com.gartetor.document;

public class ClassBridge {

	public static RssChannelInfo RssCollectionsInfo2RssChannelInfo(RssCollectionsInfo collection) {
		return new RssChannelInfo(collection.getSiteId(), collection.getName(), collection.getUrl(),
			collection.getResourceType(), collection.getNeedLogin(), collection.getUseClientTool());
	}
}
