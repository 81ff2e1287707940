/*
 * Models a dated post schedule in two levels. The outer PostInfoNew holds a day's start and end
 * time and several counts as text, plus a list of PostClassListBean entries. Each entry holds one
 * post class's many text fields and its own list of ScheduleInfo items. Both levels are
 * Parcelable, so a whole tree can go into a Bundle: the outer object writes its strings and then
 * its list with writeList, and each entry writes its strings and then its schedule list with
 * writeTypedList. In both classes the Parcel constructor must read values in exactly the order
 * writeToParcel writes them.
 */
package com.yd.ydcheckinginsystem.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PostInfoNew  implements Parcelable {

    /**
     * Every scalar value here, including hours, minutes, counts and Time_Unix, is kept as a
     * String. Callers that need numbers must parse them and handle null or non-numeric text
     * themselves.
     */
    private String Data;
    /**
     * Start and end times are split into separate hour and minute strings; nothing in this class
     * combines, parses or normalises them.
     */
    private String StartTimeHour;
    private String StartTimeMinute;
    private String EndTimeHour;
    private String EndTimeMinute;
    private String TotalCount;
    private String Count;
    private String AnnualLeave;
    private String Overtime;
    private String BusinessTravel;
    private String Time_Unix;
    /**
     * Stays null on an instance made with the no-argument constructor until setPostClassList is
     * called. An instance rebuilt from a Parcel always has a non-null ArrayList, because the
     * Parcel constructor creates one before reading.
     */
    private List<PostClassListBean> PostClassList;

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getStartTimeHour() {
        return StartTimeHour;
    }

    public void setStartTimeHour(String StartTimeHour) {
        this.StartTimeHour = StartTimeHour;
    }

    public String getStartTimeMinute() {
        return StartTimeMinute;
    }

    public void setStartTimeMinute(String StartTimeMinute) {
        this.StartTimeMinute = StartTimeMinute;
    }

    public String getEndTimeHour() {
        return EndTimeHour;
    }

    public void setEndTimeHour(String EndTimeHour) {
        this.EndTimeHour = EndTimeHour;
    }

    public String getEndTimeMinute() {
        return EndTimeMinute;
    }

    public void setEndTimeMinute(String EndTimeMinute) {
        this.EndTimeMinute = EndTimeMinute;
    }

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String TotalCount) {
        this.TotalCount = TotalCount;
    }

    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public String getAnnualLeave() {
        return AnnualLeave;
    }

    public void setAnnualLeave(String AnnualLeave) {
        this.AnnualLeave = AnnualLeave;
    }

    public String getOvertime() {
        return Overtime;
    }

    public void setOvertime(String Overtime) {
        this.Overtime = Overtime;
    }

    public String getBusinessTravel() {
        return BusinessTravel;
    }

    public void setBusinessTravel(String BusinessTravel) {
        this.BusinessTravel = BusinessTravel;
    }

    public String getTime_Unix() {
        return Time_Unix;
    }

    public void setTime_Unix(String Time_Unix) {
        this.Time_Unix = Time_Unix;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object.
     */
    public List<PostClassListBean> getPostClassList() {
        return PostClassList;
    }

    public void setPostClassList(List<PostClassListBean> PostClassList) {
        this.PostClassList = PostClassList;
    }

    /**
     * 0 means no field holds a file descriptor, which is true for every field here since all are
     * strings and lists of beans.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven strings in field order and then the class list. writeList stores each element
     * together with its class name, which is why the constructor must pass a ClassLoader that can
     * load PostClassListBean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Data);
        dest.writeString(this.StartTimeHour);
        dest.writeString(this.StartTimeMinute);
        dest.writeString(this.EndTimeHour);
        dest.writeString(this.EndTimeMinute);
        dest.writeString(this.TotalCount);
        dest.writeString(this.Count);
        dest.writeString(this.AnnualLeave);
        dest.writeString(this.Overtime);
        dest.writeString(this.BusinessTravel);
        dest.writeString(this.Time_Unix);
        // Any change to what PostClassListBean writes changes this list's encoding too, since each
        // element is written through its own writeToParcel.
        dest.writeList(this.PostClassList);
    }

    /**
     * Leaves every field null, including PostClassList, so getPostClassList returns null until
     * setPostClassList is called.
     */
    public PostInfoNew() {
    }

    /**
     * Mirrors writeToParcel: the eleven strings come back in the same sequence. readList then
     * appends the elements into a new ArrayList, using PostClassListBean's class loader to resolve
     * the stored class name.
     */
    protected PostInfoNew(Parcel in) {
        this.Data = in.readString();
        this.StartTimeHour = in.readString();
        this.StartTimeMinute = in.readString();
        this.EndTimeHour = in.readString();
        this.EndTimeMinute = in.readString();
        this.TotalCount = in.readString();
        this.Count = in.readString();
        this.AnnualLeave = in.readString();
        this.Overtime = in.readString();
        this.BusinessTravel = in.readString();
        this.Time_Unix = in.readString();
        this.PostClassList = new ArrayList<PostClassListBean>();
        in.readList(this.PostClassList, PostClassListBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by name to rebuild PostInfoNew objects; newArray
     * only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<PostInfoNew> CREATOR = new Parcelable.Creator<PostInfoNew>() {
        @Override
        public PostInfoNew createFromParcel(Parcel source) {
            return new PostInfoNew(source);
        }

        @Override
        public PostInfoNew[] newArray(int size) {
            return new PostInfoNew[size];
        }
    };

    /**
     * One post class within the day: identifiers, times, counts, titles and display values, all as
     * text, plus the ScheduleInfo entries that belong to it. It is Parcelable on its own, so an
     * entry can also be passed without its parent.
     */
    public static class PostClassListBean  implements Parcelable {

        private String PostClassID;
        private String PostClassNO;
        private String PostNO;
        private String PostClassName;
        private String StartTimeHour;
        private String StartTimeMinute;
        private String EndTimeHour;
        private String EndTimeMinute;
        private String UserCount;
        private String OrganizationCount;
        private String WorkTime;
        private String FoodRent;
        private String AddUser;
        private String AddTime;
        private String PostClassType;
        private String PointName;
        private String IsCheck;
        private String PostName;
        private String PostStartTime;
        private String PostEndTime;
        private String PostSpecified;
        private String Title1;
        private String Title2;
        private String Title3;
        private String Title4;
        private String PostProperty;
        private String PostTitel;
        private String PostUserCount;
        private String Data;
        private String Rowspan;
        private String Rowspan2;
        /**
         * Starts as an empty list for instances built with the no-argument constructor. The Parcel
         * constructor replaces it with the list that createTypedArrayList returns.
         */
        private ArrayList<ScheduleInfo> ScheduleInfos = new ArrayList<>();

        /**
         * Leaves all strings null, while ScheduleInfos keeps its empty-list initializer.
         */
        public PostClassListBean() {
        }

        /**
         * The read order is not the field declaration order: Data is read first, and PostUserCount
         * comes before Title1 through Title4, exactly as writeToParcel writes them. Reordering
         * only one of the two methods to follow the declarations would shift every later string
         * into the wrong field.
         */
        protected PostClassListBean(Parcel in) {
            this.Data = in.readString();
            this.PostClassID = in.readString();
            this.PostClassNO = in.readString();
            this.PostNO = in.readString();
            this.PostClassName = in.readString();
            this.StartTimeHour = in.readString();
            this.StartTimeMinute = in.readString();
            this.EndTimeHour = in.readString();
            this.EndTimeMinute = in.readString();
            this.UserCount = in.readString();
            this.OrganizationCount = in.readString();
            this.WorkTime = in.readString();
            this.FoodRent = in.readString();
            this.AddUser = in.readString();
            this.AddTime = in.readString();
            this.PostClassType = in.readString();
            this.PointName = in.readString();
            this.IsCheck = in.readString();
            this.PostName = in.readString();
            this.PostStartTime = in.readString();
            this.PostEndTime = in.readString();
            this.PostSpecified = in.readString();
            this.PostUserCount = in.readString();
            this.Title1 = in.readString();
            this.Title2 = in.readString();
            this.Title3 = in.readString();
            this.Title4 = in.readString();
            this.PostProperty = in.readString();
            this.PostTitel = in.readString();
            this.Rowspan = in.readString();
            this.Rowspan2 = in.readString();
            // createTypedArrayList builds the list with ScheduleInfo.CREATOR, the counterpart of
            // writeTypedList. Because the elements are written without class names, this call
            // alone fixes the element type.
            this.ScheduleInfos = in.createTypedArrayList(ScheduleInfo.CREATOR);
        }

        public String getPostClassID() {
            return PostClassID;
        }

        public void setPostClassID(String PostClassID) {
            this.PostClassID = PostClassID;
        }

        public String getPostClassNO() {
            return PostClassNO;
        }

        public void setPostClassNO(String PostClassNO) {
            this.PostClassNO = PostClassNO;
        }

        public String getPostNO() {
            return PostNO;
        }

        public void setPostNO(String PostNO) {
            this.PostNO = PostNO;
        }

        public String getPostClassName() {
            return PostClassName;
        }

        public void setPostClassName(String PostClassName) {
            this.PostClassName = PostClassName;
        }

        public String getStartTimeHour() {
            return StartTimeHour;
        }

        public void setStartTimeHour(String StartTimeHour) {
            this.StartTimeHour = StartTimeHour;
        }

        public String getStartTimeMinute() {
            return StartTimeMinute;
        }

        public void setStartTimeMinute(String StartTimeMinute) {
            this.StartTimeMinute = StartTimeMinute;
        }

        public String getEndTimeHour() {
            return EndTimeHour;
        }

        public void setEndTimeHour(String EndTimeHour) {
            this.EndTimeHour = EndTimeHour;
        }

        public String getEndTimeMinute() {
            return EndTimeMinute;
        }

        public void setEndTimeMinute(String EndTimeMinute) {
            this.EndTimeMinute = EndTimeMinute;
        }

        public String getUserCount() {
            return UserCount;
        }

        public void setUserCount(String UserCount) {
            this.UserCount = UserCount;
        }

        public String getOrganizationCount() {
            return OrganizationCount;
        }

        public void setOrganizationCount(String OrganizationCount) {
            this.OrganizationCount = OrganizationCount;
        }

        public String getWorkTime() {
            return WorkTime;
        }

        public void setWorkTime(String WorkTime) {
            this.WorkTime = WorkTime;
        }

        public String getFoodRent() {
            return FoodRent;
        }

        public void setFoodRent(String FoodRent) {
            this.FoodRent = FoodRent;
        }

        public String getAddUser() {
            return AddUser;
        }

        public void setAddUser(String AddUser) {
            this.AddUser = AddUser;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public String getPostClassType() {
            return PostClassType;
        }

        public void setPostClassType(String PostClassType) {
            this.PostClassType = PostClassType;
        }

        public String getPointName() {
            return PointName;
        }

        public void setPointName(String PointName) {
            this.PointName = PointName;
        }

        public String getIsCheck() {
            return IsCheck;
        }

        public void setIsCheck(String IsCheck) {
            this.IsCheck = IsCheck;
        }

        public String getPostName() {
            return PostName;
        }

        public void setPostName(String PostName) {
            this.PostName = PostName;
        }

        public String getPostStartTime() {
            return PostStartTime;
        }

        public void setPostStartTime(String PostStartTime) {
            this.PostStartTime = PostStartTime;
        }

        public String getPostEndTime() {
            return PostEndTime;
        }

        public void setPostEndTime(String PostEndTime) {
            this.PostEndTime = PostEndTime;
        }

        public String getPostSpecified() {
            return PostSpecified;
        }

        public void setPostSpecified(String PostSpecified) {
            this.PostSpecified = PostSpecified;
        }

        public String getTitle1() {
            return Title1;
        }

        public void setTitle1(String Title1) {
            this.Title1 = Title1;
        }

        public String getTitle2() {
            return Title2;
        }

        public void setTitle2(String Title2) {
            this.Title2 = Title2;
        }

        public String getTitle3() {
            return Title3;
        }

        public void setTitle3(String Title3) {
            this.Title3 = Title3;
        }

        public String getTitle4() {
            return Title4;
        }

        public void setTitle4(String Title4) {
            this.Title4 = Title4;
        }

        public String getPostProperty() {
            return PostProperty;
        }

        public void setPostProperty(String PostProperty) {
            this.PostProperty = PostProperty;
        }

        public String getPostTitel() {
            return PostTitel;
        }

        public void setPostTitel(String PostTitel) {
            this.PostTitel = PostTitel;
        }

        public String getPostUserCount() {
            return PostUserCount;
        }

        public void setPostUserCount(String PostUserCount) {
            this.PostUserCount = PostUserCount;
        }

        public String getData() {
            return Data;
        }

        public void setData(String Data) {
            this.Data = Data;
        }

        public String getRowspan() {
            return Rowspan;
        }

        public void setRowspan(String Rowspan) {
            this.Rowspan = Rowspan;
        }

        public String getRowspan2() {
            return Rowspan2;
        }

        public void setRowspan2(String Rowspan2) {
            this.Rowspan2 = Rowspan2;
        }

        /**
         * Returns the live list, so callers can add ScheduleInfo items without calling
         * setScheduleInfos.
         */
        public ArrayList<ScheduleInfo> getScheduleInfos() {
            return ScheduleInfos;
        }

        public void setScheduleInfos(ArrayList<ScheduleInfo> scheduleInfos) {
            ScheduleInfos = scheduleInfos;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes thirty-one strings, with Data first and PostUserCount before the four titles, and
         * then the schedule list. The Parcel constructor depends on this exact sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Data);
            dest.writeString(this.PostClassID);
            dest.writeString(this.PostClassNO);
            dest.writeString(this.PostNO);
            dest.writeString(this.PostClassName);
            dest.writeString(this.StartTimeHour);
            dest.writeString(this.StartTimeMinute);
            dest.writeString(this.EndTimeHour);
            dest.writeString(this.EndTimeMinute);
            dest.writeString(this.UserCount);
            dest.writeString(this.OrganizationCount);
            dest.writeString(this.WorkTime);
            dest.writeString(this.FoodRent);
            dest.writeString(this.AddUser);
            dest.writeString(this.AddTime);
            dest.writeString(this.PostClassType);
            dest.writeString(this.PointName);
            dest.writeString(this.IsCheck);
            dest.writeString(this.PostName);
            dest.writeString(this.PostStartTime);
            dest.writeString(this.PostEndTime);
            dest.writeString(this.PostSpecified);
            dest.writeString(this.PostUserCount);
            dest.writeString(this.Title1);
            dest.writeString(this.Title2);
            dest.writeString(this.Title3);
            dest.writeString(this.Title4);
            dest.writeString(this.PostProperty);
            dest.writeString(this.PostTitel);
            dest.writeString(this.Rowspan);
            dest.writeString(this.Rowspan2);
            // writeTypedList writes the element count and then each ScheduleInfo's own
            // writeToParcel output, so ScheduleInfo's CREATOR must read back what it writes.
            dest.writeTypedList(this.ScheduleInfos);
        }

        /**
         * readList in the outer class reaches this field through the stored class name to rebuild
         * each entry, so it must stay public, static and named CREATOR.
         */
        public static final Creator<PostClassListBean> CREATOR = new Creator<PostClassListBean>() {
            @Override
            public PostClassListBean createFromParcel(Parcel source) {
                return new PostClassListBean(source);
            }

            @Override
            public PostClassListBean[] newArray(int size) {
                return new PostClassListBean[size];
            }
        };
    }
}
