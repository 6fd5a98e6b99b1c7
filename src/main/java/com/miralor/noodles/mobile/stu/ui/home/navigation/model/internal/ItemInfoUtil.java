/*
 * Converts API records for recruitment events, internships and companies into display-ready item
 * objects, formatting dates, times, locations and keyword strings. Recruitment and internship
 * items also get a suitability score. It starts at 90, rises with flags and recent creation, and
 * falls with the distance in days from now. The list builders drop items scoring below 50 and keep
 * the rest in input order, while company lists instead number each item by its 1-based position.
 */
package com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal;

import com.miralor.noodles.data.api.Company;
import com.miralor.noodles.data.api.PracticeInfo;
import com.miralor.noodles.data.api.RecruitmentInfoXd;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItemInfoUtil {
    public static RecruitmentItemInfo getRecruitmentItemInfo(RecruitmentInfoXd data) {

        RecruitmentItemInfo recruitment = new RecruitmentItemInfo();

        recruitment.setId(data.getId());

        // The score adds 4 if well-known, 3 if hot, 2 if created within a day of now in either
        // direction, and 1 for either literal position name. It subtracts 3 when there is no HR
        // mail, then one point per whole day between now and the event date. Example: well-known
        // and hot, created 10 hours ago, mail present, event 5 days 3 hours away gives 90+4+3+2-5
        // = 94.
        int baseRatio = 90;
        if (data.getWellKnownFlag() != 0) {
            baseRatio += 4;
        }
        if (data.getHot() != 0) {
            baseRatio += 3;
        }

        Date date = new Date();
        if (Math.abs(date.getTime() - data.getCreatedAt().getTime()) <= 1000 * 60 * 60 * 24) {
            baseRatio += 2;
        }

        if ("专业不限".equals(data.getPositionName()) || "职位不限".equals(data.getPositionName())) {
            baseRatio += 1;
        }

        if (data.getHrMail() == null) {
            baseRatio -= 3;
        }

        // Integer division truncates, so 47 hours away costs 1 point, and the absolute value makes
        // past and future dates cost the same.
        baseRatio -= Math.abs((date.getTime() - data.getDate().getTime()) / (1000 * 60 * 60 * 24));

        recruitment.setSuitedRatio(baseRatio);
        recruitment.setCompanyName(data.getEnterpriseName());

        // SimpleDateFormat uses the device's default time zone, so the shown month-day and hour
        // depend on it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        recruitment.setDate(dateFormat.format(data.getDate()));

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String time = timeFormat.format(data.getDate());
        // Hours use the 12-hour clock, so 12:30 shows as "12:30" PM and 00:15 as "12:15" AM.
        recruitment.setTime(((Integer.parseInt(time.split(":")[0]) + 11) % 12 + 1) + ":" + time.split(":")[1]);
        // Hours 12 to 23 are PM and hours 0 to 11 are AM.
        recruitment.setTimeState(Integer.parseInt(time.split(":")[0]) > 11 ? "PM" : "AM");

        recruitment.setSchool(data.getCollege().getName());
        recruitment.setLocation(data.getAddress());

        // Keywords count as empty when only spaces remain, and then the literal default is used.
        // Otherwise commas become spaces, but only when the first comma is past index 0, so "a,b"
        // shows as "a b" while ",a,b" is kept unchanged.
        String temp = data.getKeyWords().replace(" ", "");
        if (temp.getBytes().length != 0) {
            recruitment.setKeyWords(data.getKeyWords().indexOf(",") > 0 ? data.getKeyWords().replace(",", " ") : data.getKeyWords());
        } else {
            recruitment.setKeyWords("专业不限");
        }
        recruitment.setWatchTimes(data.getViewTimes() + "");
        return recruitment;

    }

    public static PracticeItemInfo getPracticeItemInfo(PracticeInfo data) {

        PracticeItemInfo practice = new PracticeItemInfo();

        practice.setId(data.getId());

        int baseRatio = 90;
        if (data.getWellKnownFlag() != 0) {
            baseRatio += 4;
        }
        if (data.getHot() != 0) {
            baseRatio += 3;
        }

        Date date = new Date();


        // Internship records carry their dates as strings in this pattern, so they are parsed here
        // instead of being read as Date objects.
        SimpleDateFormat tempFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date createDate = null;
        Date crawDate = null;
        // If either parse fails, the exception is swallowed, the recency bonus is skipped, and any
        // date not yet parsed stays null.
        try {
            createDate = tempFormat.parse(data.getCreatedAt());
            crawDate = tempFormat.parse(data.getCrawDate());
            // Here the recency bonus uses the crawl date, not the creation date.
            if (Math.abs(date.getTime() - crawDate.getTime()) <= 1000 * 60 * 60 * 24) {
                baseRatio += 2;
            }
        } catch (Exception e) {

        }

        if ("专业不限".equals(data.getPositionName()) || "职位不限".equals(data.getPositionName())) {
            baseRatio += 1;
        }

        if (data.getHrMail() == null) {
            baseRatio -= 3;
        }

        // Here the day penalty is measured from the creation date, while the recruitment version
        // uses the event date.
        baseRatio -= Math.abs((date.getTime() - createDate.getTime()) / (1000 * 60 * 60 * 24));

        practice.setSuitedRatio(baseRatio);
        practice.setPracticeName(data.getEnterpriseName());

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        // The shown date is the crawl date.
        practice.setDate(dateFormat.format(crawDate));
        String location = data.getArea().replace(",", " ");

        // Area commas have become spaces, and an empty result or a single space falls back to the
        // literal default.
        if (location == null || location.equals(" ") || location.equals("")) {
            location = "待定";
        }
        practice.setLocations(location);

        String temp = data.getKeyWords().replace(" ", "");
        if (temp.getBytes().length != 0) {
            practice.setKeyWords(data.getKeyWords().indexOf(",") > 0 ? data.getKeyWords().replace(",", " ") : data.getKeyWords());
        } else {
            practice.setKeyWords("专业不限");
        }
        practice.setWatchTimes(data.getFakeViewTimes() + "");
        return practice;
    }

    public static HotCompanyItemInfo getHotCompanyItemInfo(Company data) {
        HotCompanyItemInfo itemInfo = new HotCompanyItemInfo();
        itemInfo.setId(data.getId());
        // The image URL comes from the nested well-known company record.
        itemInfo.setImageUrl(data.getWellKnownCompany().getImg());
        itemInfo.setCompanyName(data.getEnterpriseName());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        itemInfo.setDate(dateFormat.format(data.getDate()));

        String temp = data.getKeyWords().replace(" ", "");
        if (temp.getBytes().length != 0) {
            itemInfo.setKeyWord(data.getKeyWords().indexOf(",") > 0 ? data.getKeyWords().replace(",", " ") : data.getKeyWords());
        } else {
            itemInfo.setKeyWord("专业不限");
        }
        itemInfo.setWatchTimes(data.getViewTimes() + "");
        return itemInfo;
    }//public HotCompanyItemInfo getHotCompanyItemInfo(Company data)

    public static List<HotCompanyItemInfo> getHotCompanyItemInfoList(Company[] source) {
        List<HotCompanyItemInfo> backList = new ArrayList<HotCompanyItemInfo>();
        for (int i = 0; i < source.length; i++) {
            HotCompanyItemInfo tempInfo = getHotCompanyItemInfo(source[i]);
            // Numbers start at 1 and follow array order; no score filter is applied to companies.
            tempInfo.setNum(i + 1);
            backList.add(tempInfo);
        }
        return backList;
    }//public List<HotCompanyItemInfo> getHotCompanyItemInfoList(Company[] source)

    public static List<RecruitmentItemInfo> getRecruitmentItemInfoList(RecruitmentInfoXd[] source) {
        List<RecruitmentItemInfo> backList = new ArrayList<RecruitmentItemInfo>();
        for (int i = 0; i < source.length; i++) {
            RecruitmentItemInfo tempInfo = getRecruitmentItemInfo(source[i]);
            // Items scoring below 50 are dropped, and the kept ones stay in input array order.
            if (tempInfo.getSuitedRatio() >= 50) {
                backList.add(tempInfo);
            }
        }
        return backList;
    }

    public static List<PracticeItemInfo> getPracticeItemInfoList(PracticeInfo[] source) {
        List<PracticeItemInfo> backList = new ArrayList<PracticeItemInfo>();
        for (int i = 0; i < source.length; i++) {
            PracticeItemInfo tempInfo = getPracticeItemInfo(source[i]);
            // Uses the same cut-off at 50 as recruitment items.
            if (tempInfo.getSuitedRatio() >= 50) {
                backList.add(tempInfo);
            }
        }
        return backList;
    }//public List<PracticeItemInfo> getPracticeItemInfoList(PracticeInfo[] source)
}//public class ItemInfoUtil
