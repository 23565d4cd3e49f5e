/*
 * Holds one coupon as received, read-only through getters; a caller checks the amount threshold
 * and the millisecond validity window itself.
 */
package com.android.tanqin.entity;

/**
 * 优惠券：status "1" 可用 / "2" 已使用；起止日期为毫秒数；满 exceed 元可减 money 元
 */
public class CouponEntity extends Entity {
	private String couponId;
	/**
	 * Boxed, so it is null when no value was filled in, while the primitive exceed reads 0 in that
	 * case.
	 */
	private Integer money;
	private int exceed;
	private String status;
	private long beginDate;
	private long endDate;
	private String description;
	public String getCouponId() {
		return couponId;
	}
	public Integer getMoney() {
		return money;
	}
	public int getExceed() {
		return exceed;
	}
	public String getStatus() {
		return status;
	}
	public long getBeginDate() {
		return beginDate;
	}
	public long getEndDate() {
		return endDate;
	}
	public String getDescription() {
		return description;
	}
}
