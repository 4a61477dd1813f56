/*
 * Serializable playlist tag holding an id, a name and a type, all fixed by the constructor, with
 * getters for the id and the name.
 */
package com.tencent.qqmusicpad.common.pojo;

import java.io.Serializable;

public class FolderDesTags implements Serializable {
	private static final long serialVersionUID = 23565355556554L;//定义可序列化的序列号
	private int tagid=0;//标签的id
	private String tagname="";//标签的名字
	private int tag_type=0;//标签的类型
	public FolderDesTags(int tagid, String tagname,int type) {
		super();
		this.tag_type=type;
		this.tagid = tagid;
		this.tagname = tagname;
	}
	public String getTagName(){
		return tagname;
	}
	public int getTagId(){
		return tagid;
	}

}
