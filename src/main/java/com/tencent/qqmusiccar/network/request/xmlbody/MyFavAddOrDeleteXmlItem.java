package com.tencent.qqmusiccar.network.request.xmlbody;

/**
 * The item part of a my-favourite add or delete request body; MyFavAddOrDeleteXmlBody creates an
 * empty one for each request.
 */
public class MyFavAddOrDeleteXmlItem {
}
