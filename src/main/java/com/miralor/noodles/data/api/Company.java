/*
 * Describes a company read from the server. Every member has only a getter, so a Company is never
 * changed through this class once it is filled. Nature and City are nested objects, and industries
 * is a wrapped collection of CompanyIndustry. A company can also point to another Company through
 * wellKnownCompany.
 */
package com.miralor.noodles.data.api;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

/**
 * A company. On the home navigation a hot company also carries enterpriseName, keyWords, date,
 * viewTimes and wellKnownCompany, whose img is its logo.
 */
public class Company implements Serializable {

    private Integer id;

    private String name;

    private String img;

    private String address;

    private String content;

    private Nature nature;

    private City city;

    /**
     * The list itself sits at getIndustries().getData(), and either level may be null.
     */
    private CollectionWrapper<Collection<CompanyIndustry>> industries;

    private String enterpriseName;

    private String keyWords;

    private Date date;

    /**
     * A plain int, so it defaults to 0 when never set rather than being null.
     */
    private int viewTimes;

    /**
     * Has the same type as the outer object, so its own wellKnownCompany may nest further; nothing
     * here limits the depth.
     */
    private Company wellKnownCompany;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public Nature getNature() {
        return nature;
    }

    public City getCity() {
        return city;
    }

    public CollectionWrapper<Collection<CompanyIndustry>> getIndustries() {
        return industries;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public Date getDate() {
        return date;
    }

    public int getViewTimes() {
        return viewTimes;
    }

    public Company getWellKnownCompany() {
        return wellKnownCompany;
    }

    /**
     * The nature of a company (state-owned, private, ...), shown by its name.
     */
    public static class Nature implements Serializable {

        private String name;

        public String getName() {
            return name;
        }
    }
}
