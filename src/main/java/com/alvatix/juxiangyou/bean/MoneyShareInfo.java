/*
 * Carries one share task between Android components as a Parcelable, holding task strings, counts
 * and a start/end time pair. A Parcel has no field names, so writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order and with the same types. CREATOR
 * connects the two for the framework. toString writes the main fields to the log as a side effect.
 */
package com.alvatix.juxiangyou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvatix.juxiangyou.util.Logs;

public class MoneyShareInfo implements Parcelable {

	private String tid;
	private String task_name;
	private String advertisers;
	private String type;
	private String task_introduction;
	private String price;
	private String task_icon;
	private String status;
	private String reward;
	private String share_url;
	private String share_mode;
	private String share_type;
	private int fulfil_number = 0;// 已完成数
	private int put_number;
	private long end_time;
	private long start_time;
	private int step_number;

	public String getShare_mode() {
		return share_mode;
	}

	public void setShare_mode(String share_mode) {
		this.share_mode = share_mode;
	}

	public int getPut_number() {
		return put_number;
	}

	public void setPut_number(int put_number) {
		this.put_number = put_number;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public int getStep_number() {
		return step_number;
	}

	public void setStep_number(int step_number) {
		this.step_number = step_number;
	}

	public int getFulfil_number() {
		return fulfil_number;
	}

	public void setFulfil_number(int fulfil_number) {
		this.fulfil_number = fulfil_number;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getReward() {
		return reward;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setTask_name(String task_name) {
		this.task_name = task_name;
	}

	public void setAdvertisers(String advertisers) {
		this.advertisers = advertisers;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTask_introduction(String task_introduction) {
		this.task_introduction = task_introduction;
	}


	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setTask_icon(String task_icon) {
		this.task_icon = task_icon;
	}

	public String getTid() {
		return tid;
	}

	public String getTask_name() {
		return task_name;
	}

	public String getAdvertisers() {
		return advertisers;
	}

	public String getType() {
		return type;
	}

	public String getTask_introduction() {
		return task_introduction;
	}


	public String getTask_icon() {
		return task_icon;
	}

	/**
	 * This package-private field sits outside the getter and setter group. It is parcelled last,
	 * so it survives a parcel round trip along with the rest.
	 */
	int position = 0;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public String toString() {
		// Only tid through share_url are logged; share_mode, share_type, the counts and the times
		// are left out.
		Logs.i("tid:" + tid + "\ntask_name:" + task_name + "\nadvertisers:"
				+ advertisers + "\ntype:" + type + "\ntask_introduction:"
				+ task_introduction + "\nprice:" + price + "\ntask_icon:"
				+ task_icon + "\nstatus:" + status + "\nreward:" + reward
				+ "\nshare_url:" + share_url);
		// Returns an empty string, so concatenating or printing this object yields nothing. The
		// content appears only in the log.
		return "";
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Twelve strings come first, then two ints, two longs and two more ints. The Parcel
		// constructor reads in this same sequence, so a new field must be added at the same point
		// on both sides.
		dest.writeString(this.tid);
		dest.writeString(this.task_name);
		dest.writeString(this.advertisers);
		dest.writeString(this.type);
		dest.writeString(this.task_introduction);
		dest.writeString(this.price);
		dest.writeString(this.task_icon);
		dest.writeString(this.status);
		dest.writeString(this.reward);
		dest.writeString(this.share_url);
		dest.writeString(this.share_mode);
		dest.writeString(this.share_type);
		dest.writeInt(this.fulfil_number);
		dest.writeInt(this.put_number);
		// end_time is written before start_time, and the reader mirrors this. Changing the order
		// on only one side would swap the two times.
		dest.writeLong(this.end_time);
		dest.writeLong(this.start_time);
		dest.writeInt(this.step_number);
		dest.writeInt(this.position);
	}

	public MoneyShareInfo() {
	}

	/**
	 * Reads values back in writeToParcel's order. A mismatch shifts every later field, for example
	 * an int read where a long was written, which corrupts all the values after it.
	 */
	protected MoneyShareInfo(Parcel in) {
		this.tid = in.readString();
		this.task_name = in.readString();
		this.advertisers = in.readString();
		this.type = in.readString();
		this.task_introduction = in.readString();
		this.price = in.readString();
		this.task_icon = in.readString();
		this.status = in.readString();
		this.reward = in.readString();
		this.share_url = in.readString();
		this.share_mode = in.readString();
		this.share_type = in.readString();
		this.fulfil_number = in.readInt();
		this.put_number = in.readInt();
		this.end_time = in.readLong();
		this.start_time = in.readLong();
		this.step_number = in.readInt();
		this.position = in.readInt();
	}

	/**
	 * The framework uses this to rebuild instances from a Parcel. It must be a public static final
	 * field named CREATOR.
	 */
	public static final Parcelable.Creator<MoneyShareInfo> CREATOR = new Parcelable.Creator<MoneyShareInfo>() {
		@Override
		public MoneyShareInfo createFromParcel(Parcel source) {
			return new MoneyShareInfo(source);
		}

		@Override
		public MoneyShareInfo[] newArray(int size) {
			// Returns an array of nulls of the requested size for the framework to fill.
			return new MoneyShareInfo[size];
		}
	};
}
