/*
 * Wraps a list of domain strings that XStream fills from repeated domain elements, and passes that
 * list between components as a Parcelable. The whole ArrayList goes through Java serialization
 * with writeSerializable and comes back through readSerializable with an unchecked cast. getDomain
 * returns the stored list itself, so changes made through it alter this node.
 */
package com.tencent.qqmusicpad.network.response.model.node;

import android.os.Parcel;
import android.os.Parcelable;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;

public class DomainwhitelistNode implements Parcelable {
    @XStreamImplicit(itemFieldName = "domain")
    private ArrayList<String> domain;

    public ArrayList<String> getDomain() {
        return domain;
    }

    public void setDomain(ArrayList<String> domain) {
        this.domain = domain;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeSerializable(domain);

    }

    public DomainwhitelistNode() {

    }

    private DomainwhitelistNode(Parcel in) {
        domain = (ArrayList<String>) in.readSerializable();
    }

    @Override
    public String toString() {
        return "DomainwhitelistNode{" +
                "domain=" + domain +
                '}';
    }

    public static final Creator<DomainwhitelistNode> CREATOR = new Creator<DomainwhitelistNode>() {

        @Override
        public DomainwhitelistNode createFromParcel(Parcel source) {
            return new DomainwhitelistNode(source);
        }

        @Override
        public DomainwhitelistNode[] newArray(int size) {
            return new DomainwhitelistNode[size];
        }

    };
}
