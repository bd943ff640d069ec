package com.banking.bankinglibrary.model.JSON.userConfiguration;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * The users a business user manages access for, as the bank answers them.
 */
public class UserAccessConfiguration extends BaseDataContainer {
    /**
     * Starts as an empty list rather than null.
     */
    private List<User> users = new ArrayList<>();

    public List<User> getUsers() {
        return users;
    }

    /** One user whose access is managed: who it is, its status, and what it may do with each account. */
    public static class User implements Parcelable {
        private String userId;
        private String name;
        private String status;
        /**
         * Declared as ArrayList and filled in place by readStringList in createFromParcel, so it
         * must already be non-null there. The field initializer ensures that.
         */
        private ArrayList<String> access = new ArrayList<>();

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                User user = new User();
                // Reads must follow writeToParcel's exact order: id, name, status, access. A new
                // field has to go at the same position in both methods.
                user.userId = in.readString();
                user.name = in.readString();
                user.status = in.readString();
                in.readStringList(user.access);
                return user;
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            // Order mirrors createFromParcel. A null string is written and reads back as null.
            out.writeString(userId);
            out.writeString(name);
            out.writeString(status);
            out.writeStringList(access);
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so 0.
            return 0;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        /** One line per account: the account and what the user may do with it. */
        public List<String> getAccess() {
            // The live list, not a copy, so changes a caller makes also change what is parcelled.
            return access;
        }
    }
}
