/*
 * Describes one downloadable task that is both an ORMLite row in the task_info table and an
 * Android Parcelable. Only fields marked @DatabaseField are stored; the rest exist only in memory
 * and in parcels. writeToParcel and the Parcel constructor exchange every field in one fixed
 * order, and compareTo sorts tasks by ascending status alone.
 */
package com.alvatix.juxiangyou.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "task_info")
public class MoneySpeedInfo implements Parcelable, Comparable<MoneySpeedInfo> {
    /**
     * 自增ID
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * 是否是固定任务
     */
    private boolean isFixedTask;

    @DatabaseField
    private String tid;
    private String task_icon;
    /**
     * A public int beside the string task_icon. It is not stored in the table but is written to
     * parcels.
     */
    public int task_icon_res;
    private String task_name;
    private String task_introduction;
    private String price ;
    /**
     * Stored as an int column rather than a boolean; this class gives its values no meaning of its
     * own.
     */
    @DatabaseField
    private int isDownloadComplete ;

    /**
     * 安装包下载后的保存路径
     */
    @DatabaseField
    private String downloadPath ;

    private String description;
    private float package_size;
    private String download_url;
    @DatabaseField
    private String package_name;
    private List<ImageObj> img;
    private ArrayList<RuleBean> rule ;
    @DatabaseField
    private String step;
    @DatabaseField
    private String experience_token;

    /**
     * Not stored in the table, but included in the parcel.
     */
    private int requestComplete;

    public String getExperience_token() {
        return experience_token;
    }

    public void setExperience_token(String experience_token) {
        this.experience_token = experience_token;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String packagename) {
        this.package_name = packagename;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getPackage_size() {
        return package_size;
    }

    public void setPackage_size(float package_size) {
        this.package_size = package_size;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public List<ImageObj> getImg() {
        return img;
    }

    public void setImg(List<ImageObj> img) {
        this.img = img;
    }

    public ArrayList<RuleBean> getRule() {
        return rule;
    }

    public void setRule(ArrayList<RuleBean> rule) {
        this.rule = rule;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public int getIsDownloadComplete() {
        return isDownloadComplete;
    }

    public void setIsDownloadComplete(int isDownloadComplete) {
        this.isDownloadComplete = isDownloadComplete;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getAccess_code() {
        return access_code;
    }

    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }

    public void setTid(String tid){
        this.tid = tid;
    }
    public void setTask_icon(String task_icon){
        this.task_icon = task_icon;
    }
    public void setTask_name(String task_name){
        this.task_name = task_name;
    }
    public void setTask_introduction (String task_introduction ){
        this.task_introduction = task_introduction;
    }
    public void setPrice(String price){
        this.price = price;
    }

    public String getTid() {
        return tid;
    }

    public String getTask_icon() {
        return task_icon;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getTask_introduction() {
        return task_introduction;
    }

    public String getPrice() {
        return price;
    }


    @Override
    public int compareTo(MoneySpeedInfo another) {
        // Orders by status only, lowest first. For example, status 1 sorts before 3, and two tasks
        // with equal status compare as 0 even if their tids differ.
        if (status < another.getStatus()) {
            return -1;
        } else if (status > another.getStatus()) {
            return 1;
        } else {
            return 0;
        }

    }

    private String access_code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRequestComplete() {
        return requestComplete;
    }

    public void setRequestComplete(int requestComplete) {
        this.requestComplete = requestComplete;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A stored column, and the only key that compareTo uses.
     */
    @DatabaseField
    private int status;

    public String getAffixStr() {
        return affixStr;
    }

    public void setAffixStr(String affixStr) {
        this.affixStr = affixStr;
    }

    private String affixStr;

    public int getTask_icon_res() {
        return task_icon_res;
    }

    public void setTask_icon_res(int task_icon_res) {
        this.task_icon_res = task_icon_res;
    }

    /**
     * wallEnum is not a database column and is parcelled through its ordinal only.
     */
    public WallEnum getWallEnum() {
        return wallEnum;
    }

    public void setWallEnum(WallEnum wallEnum) {
        this.wallEnum = wallEnum;
    }

    private WallEnum wallEnum;

    @DatabaseField
    private long download_id;

    public long getDownload_id() {
        return download_id;
    }

    public void setDownload_id(long download_id) {
        this.download_id = download_id;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.tid);
        dest.writeString(this.task_icon);
        dest.writeInt(this.task_icon_res);
        dest.writeString(this.task_name);
        dest.writeString(this.task_introduction);
        dest.writeString(this.price);
        dest.writeInt(this.isDownloadComplete);
        dest.writeString(this.downloadPath);
        dest.writeString(this.description);
        dest.writeFloat(this.package_size);
        dest.writeString(this.download_url);
        dest.writeString(this.package_name);
        // writeList marks a null list with length -1. The reader then leaves its fresh ArrayList
        // empty, so a null img or rule comes back as an empty list rather than null.
        dest.writeList(this.img);
        dest.writeList(this.rule);
        dest.writeString(this.step);
        dest.writeString(this.experience_token);
        dest.writeInt(this.requestComplete);
        dest.writeInt(this.status);
        dest.writeString(this.affixStr);
        dest.writeLong(this.download_id);
        dest.writeInt(this.cpa_type);
        // The boolean goes out as a byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isFixedTask ? (byte) 1 : (byte) 0);
        dest.writeString(this.access_code);
        // The enum is written as its ordinal, with -1 standing for null. Reordering WallEnum's
        // constants changes what a parcel restores: ordinal 2 maps to whichever constant is third
        // when the parcel is read.
        dest.writeInt(this.wallEnum == null ? -1 : this.wallEnum.ordinal());
    }

    public int getCpa_type() {
        return cpa_type;
    }

    public void setCpa_type(int cpa_type) {
        this.cpa_type = cpa_type;
    }

    /**
     * The field is named cpa_type in Java but stored under the column name type, so column-based
     * queries must use type.
     */
    @DatabaseField(columnName = "type")
    private int cpa_type;

    public MoneySpeedInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A new field must be added at the same
     * position in both methods, or every later value shifts.
     */
    protected MoneySpeedInfo(Parcel in) {
        this.id = in.readInt();
        this.tid = in.readString();
        this.task_icon = in.readString();
        this.task_icon_res = in.readInt();
        this.task_name = in.readString();
        this.task_introduction = in.readString();
        this.price = in.readString();
        this.isDownloadComplete = in.readInt();
        this.downloadPath = in.readString();
        this.description = in.readString();
        this.package_size = in.readFloat();
        this.download_url = in.readString();
        this.package_name = in.readString();
        // A fresh list is created first because readList appends into the list it is given.
        this.img = new ArrayList<ImageObj>();
        in.readList(this.img, List.class.getClassLoader());
        this.rule = new ArrayList<RuleBean>();
        in.readList(this.rule, List.class.getClassLoader());
        this.step = in.readString();
        this.experience_token = in.readString();
        this.requestComplete = in.readInt();
        this.status = in.readInt();
        this.affixStr = in.readString();
        this.download_id = in.readLong();
        this.cpa_type = in.readInt();
        this.isFixedTask = in.readByte() != 0;
        this.access_code = in.readString();
        int tmpWallEnum = in.readInt();
        // -1 restores null; any other value is used as an index into WallEnum.values().
        this.wallEnum = tmpWallEnum == -1 ? null : WallEnum.values()[tmpWallEnum];
    }

    /**
     * The framework uses this to rebuild instances from a Parcel. It must be a public static final
     * field named CREATOR.
     */
    public static final Creator<MoneySpeedInfo> CREATOR = new Creator<MoneySpeedInfo>() {
        @Override
        public MoneySpeedInfo createFromParcel(Parcel source) {
            return new MoneySpeedInfo(source);
        }

        @Override
        public MoneySpeedInfo[] newArray(int size) {
            return new MoneySpeedInfo[size];
        }
    };

    public boolean isFixedTask() {
        return isFixedTask;
    }

    /**
     * The setter name differs from the field name. isFixedTask is not stored, so its value is lost
     * when the object is saved and reloaded from the table.
     */
    public void setIsFixedTask(boolean fixedTask) {
        isFixedTask = fixedTask;
    }
}
