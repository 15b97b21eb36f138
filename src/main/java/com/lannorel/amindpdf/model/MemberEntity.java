/*
 * Describes one membership group shown to users: an icon, a title, a sort order, a status and a
 * list of purchasable kinds held as MemberKindListBean items. Both classes are Serializable. The
 * nested class must be too, because Java serialization of a MemberEntity also writes each element
 * of memberKindList and fails on any element that is not serializable. Neither class holds logic
 * beyond plain accessors.
 */
package com.lannorel.amindpdf.model;

import java.io.Serializable;
import java.util.List;

public class MemberEntity implements Serializable {

	private String icon;
	private int sort;
	private int status;
	private String title;
	/**
	 * Null until set, so callers that iterate it need to handle a missing list. An empty list and
	 * null are distinct states here.
	 */
	private List<MemberKindListBean> memberKindList;

	public String getIcon() {
		return icon;
	}

	public List<MemberKindListBean> getMemberKindList() {
		return memberKindList;
	}

	public int getSort() {
		return sort;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setMemberKindList(List<MemberKindListBean> memberKindList) {
		this.memberKindList = memberKindList;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Being a static nested class, an item carries no hidden reference to an enclosing
	 * MemberEntity and can be created or deserialized alone. Each item joins store fields
	 * (iapSkuId, iapTitle, iapRemark) with display fields and prices kept as strings. It also
	 * holds int codes such as kindMemberType, payType and platformKind, whose meanings are not set
	 * here.
	 */
	public static class MemberKindListBean implements Serializable {
		private String iapRemark;
		private String iapSkuId;
		private String iapTitle;
		private int kindMemberType;
		private String memberPrice;

		public int getKindMemberType() {
			return kindMemberType;
		}

		public void setKindMemberType(int kindMemberType) {
			this.kindMemberType = kindMemberType;
		}

		/**
		 * Fields declared between accessors, like payType here and platformKind below, behave like
		 * any other field. Declaration order has no effect on access or on name-based mapping.
		 */
		private int payType;

		public int getPayType() {
			return payType;
		}

		public void setPayType(int payType) {
			this.payType = payType;
		}

		public int getPlatformKind() {
			return platformKind;
		}

		public void setPlatformKind(int platformKind) {
			this.platformKind = platformKind;
		}

		private int platformKind;
		private String price;
		private int recommend;
		private String recommendTitle;
		private String remark;
		private int sort;
		private int status;
		private String subTitle;
		private String title;

		public String getIapRemark() {
			return iapRemark;
		}

		public String getIapSkuId() {
			return iapSkuId;
		}

		public String getIapTitle() {
			return iapTitle;
		}

		public String getMemberPrice() {
			return memberPrice;
		}

		public String getPrice() {
			return price;
		}

		public int getRecommend() {
			return recommend;
		}

		public String getRecommendTitle() {
			return recommendTitle;
		}

		public String getRemark() {
			return remark;
		}

		public int getSort() {
			return sort;
		}

		public int getStatus() {
			return status;
		}

		public String getSubTitle() {
			return subTitle;
		}

		public String getTitle() {
			return title;
		}

		public void setIapRemark(String iapRemark) {
			this.iapRemark = iapRemark;
		}

		public void setIapSkuId(String iapSkuId) {
			this.iapSkuId = iapSkuId;
		}

		public void setIapTitle(String iapTitle) {
			this.iapTitle = iapTitle;
		}



		public void setMemberPrice(String memberPrice) {
			this.memberPrice = memberPrice;
		}



		public void setPrice(String price) {
			this.price = price;
		}

		public void setRecommend(int recommend) {
			this.recommend = recommend;
		}

		public void setRecommendTitle(String recommendTitle) {
			this.recommendTitle = recommendTitle;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setSort(int sort) {
			this.sort = sort;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
