/*
 * Serializable holder for a playlist's descriptive data: id and type, title, cover and intro
 * texts, listen, share, order and comment counters, the creator, the avatars of users who saved
 * it, and its tags. Accessors assign or return fields directly, without validation or copying. The
 * creator, order list and tag list stay null until they are set.
 */
package com.tencent.qqmusicpad.common.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class FolderDesInfo implements Serializable {
	private static final long serialVersionUID = 986565656596L;//定义可序列化的序列号
	private long id_taoge;//歌单的id
	private int type_taoge;//歌单的类型
	private String title;//歌单名字
	private String picUrl;//大的歌单封面图标
	private String introduction;//介绍
	private String introurl;//跳转网页
	private String create_date;//创建时间
	private String modify_date;//修改时间
	private int listennum;//收听次
	private int sharenum;//分享次
	private int ordernum;//订购次
	private int commentnum;//评论次数
	FolderCreator mFolderCreator=null;//创建者
	private ArrayList<FolderDesOrder> mOrderList=null;//收藏歌单的用户头像列表
	private ArrayList<FolderDesTags> mTagList=null;//标签
	public FolderDesInfo(){
		super();
	}
	
	public void setTaogeId(long id){
		id_taoge=id;
	}
	public long getTaogeId(){
		return id_taoge;
	}
	
	public void setTaogeType(int type){
		type_taoge=type;
	}
	public void setTitle(String str){
		title=str;
	}
	public String getTitle(){
		return title;
	}
	public void setPicUrl(String str){
		picUrl=str;
	}
	public String getPicUrl(){
		return 	picUrl;
	}
	public void setIntroduction(String str){
		introduction=str;
	}
	public String getIntroduction(){
		return introduction;
	}
	public void setIntroUrl(String str){
		introurl=str;
	}
	public void setCreateDate(String str){
		create_date=str;
	}
	public void setModifyDate(String str){
		modify_date=str;
	}
	public void setListenNum(int num){
		listennum=num;
	}
	public int getListenNum(){
		return listennum;
	}
	public void setShareNum(int num){
		sharenum=num;
	}
	public int getShareNum(){
		return sharenum;
	}
	public void setOrderNum(int num){
		ordernum=num;
	}
	public int getOrderNum(){
		return ordernum;
	}
	public void setCommentNum(int num){
		commentnum=num;
	}
	/**
	 * Replaces any existing creator with a new one built from the arguments, passed through in the
	 * same order.
	 */
	public void createFolderCreator(int type,long id,long remark,int share_type,String name,String snapurl,boolean isContinued,String tencentFavoriteId){
		mFolderCreator =new FolderCreator(type,id,remark,share_type,name,snapurl,isContinued,tencentFavoriteId);
	}
	public FolderCreator getFolderCreator(){
		return mFolderCreator;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show through getOrderList;
	 * setTagList behaves the same way.
	 */
	public void setOrderList(ArrayList<FolderDesOrder> list){
		mOrderList=list;
	}
	public ArrayList<FolderDesOrder> getOrderList(){
		return mOrderList;
	}
	public void setTagList(ArrayList<FolderDesTags> list){
		mTagList=list;
	}
	public ArrayList<FolderDesTags> getTagList(){
		return mTagList;
	}
}
