/*
 * Turns API records into display row objects, computing a suitability ratio plus formatted date,
 * time, location and keyword strings for each. The recruitment and practice converters score
 * alike: start at 90, add for a well-known or hot company, an age of at least two days and either
 * of two literal position names, subtract 3 without an HR mail and one point per whole day between
 * now and a reference date. The list methods map arrays element by element, and the adapter sorts
 * their output.
 */
package com.miralor.noodles.mobile.stu.ui.home.navi.internal;

import com.miralor.noodles.data.api.Company;
import com.miralor.noodles.data.api.PracticeInfo;
import com.miralor.noodles.data.api.RecruitmentInfoXd;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.HotCompanyItemInfo;
import com.miralor.noodles.mobile.stu.ui.home.navigation.model.internal.RecruitmentItemInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItemInfoUtil {

    /**
     * Example: well-known and hot gives 97, created three days ago 99, no HR mail 96, and a date
     * five days away from now 91.
     */
    public static RecruitmentItemInfo getRecruitmentItemInfo(RecruitmentInfoXd data) {
        RecruitmentItemInfo recruitment = new RecruitmentItemInfo();

        recruitment.setId(data.getId());

        // 匹配度 与发布时间差，入库时间差，职位名称，有无HR邮箱
        int baseRatio = 90;
        if (data.getWellKnownFlag() != 0) baseRatio += 4;// 知名企业
        if (data.getHot() != 0) baseRatio += 3;// 热门企业

        Date date = new Date();
        // Two days is 172,800,000 ms, which fits in an int; the absolute value makes past and
        // future timestamps count alike.
        if (Math.abs(date.getTime() - data.getCreatedAt().getTime()) >= 1000 * 3600 * 24 * 2) {//入库时间差两天以上加分
            baseRatio += 2;
        }
        if ("专业不限".equals(data.getPositionName()) || "职位不限".equals(data.getPositionName())) {
            baseRatio += 1;
        }
        if (data.getHrMail() == null) {
            baseRatio -= 3;//没有HR邮箱，减分
        }
        // Integer division truncates to whole days, so 1.9 days costs one point; the compound
        // assignment narrows the long result back to int.
        baseRatio -= Math.abs((date.getTime() - data.getDate().getTime()) / (1000 * 3600 * 24));//与发布时间每差一天减一分


        recruitment.setSuitedRatio(baseRatio);
        recruitment.setCompanyName(data.getEnterpriseName());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        recruitment.setDate(dateFormat.format(data.getDate()));
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String time = timeFormat.format(data.getDate());
        // Converts the 24-hour hour to 12-hour form: 14:05 gives 2:05 PM, 00:30 gives 12:30 AM and
        // 12:10 gives 12:10 PM, since hour 0 maps to 12 and hours above 11 are PM.
        int hour12 = Integer.parseInt(time.split(":")[0]) % 12;
        recruitment.setTime((hour12 == 0 ? 12 : hour12) + ":" + time.split(":")[1]);
        recruitment.setTimeState(Integer.parseInt(time.split(":")[0]) > 11 ? "PM" : "AM");

        recruitment.setSchool(data.getCollege().getName());
        recruitment.setLocation(data.getAddress());
        // Keywords made only of spaces count as empty and get the literal default; otherwise a
        // comma after the first character turns every comma into a space, so "java,android"
        // becomes "java android" while ",java" stays as is.
        String temp = data.getKeyWords().replace(" ", "");
        if (temp.getBytes().length != 0) {
            recruitment.setKeyWords(data.getKeyWords().indexOf(",") > 0 ?
                    data.getKeyWords().replace(",", " ") : data.getKeyWords());
        } else {
            recruitment.setKeyWords("专业不限");
        }
        recruitment.setWatchTimes(data.getViewTimes() + "");

        return recruitment;
    }

    public static PracticeItemInfo getPracticeItemInfo(PracticeInfo data) {
        PracticeItemInfo practice = new PracticeItemInfo();

        practice.setId(data.getId());

        // 匹配度：以90分为基准，按知名企业、热门企业、时间差、职位名称和有无HR邮箱调整
        int baseRatio = 90;
        if (data.getWellKnownFlag() != 0) baseRatio += 4;

        if (data.getHot() != 0) baseRatio += 3;

        Date date = new Date();

        // Practice dates arrive as text in this pattern. The crawl date drives the age bonus and
        // the shown date, and the creation date drives the per-day penalty, unlike the recruitment
        // converter.
        SimpleDateFormat tempFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date createDate = null;
        Date crawDate = null;
        try {
            createDate = tempFormat.parse(data.getCreatedAt());
            crawDate = tempFormat.parse(data.getCrawDate());
        } catch (Exception e) {

        }
        if (Math.abs(date.getTime() - crawDate.getTime()) >= 1000 * 3600 * 24 * 2) {
            baseRatio += 2;
        }
        if ("专业不限".equals(data.getPositionName()) || "职位不限".equals(data.getPositionName())) {
            baseRatio += 1;
        }
        if (data.getHrMail() == null) {
            baseRatio -= 3;
        }
        baseRatio -= Math.abs((date.getTime() - createDate.getTime()) / (1000 * 3600 * 24));

        practice.setSuitedRatio(baseRatio);
        practice.setPracticeName(data.getEnterpriseName());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        practice.setDate(dateFormat.format(crawDate));
        // Comma-separated areas become space-separated, e.g. "A,B" shows as "A B".
        practice.setLocations(data.getArea().replace(",", " "));

        String temp = data.getKeyWords().replace(" ", "");
        if (temp.getBytes().length != 0) {
            practice.setKeyWords(data.getKeyWords().indexOf(",") > 0 ?
                    data.getKeyWords().replace(",", " ") : data.getKeyWords());
        } else {
            practice.setKeyWords("专业不限");
        }
        practice.setWatchTimes(data.getFakeViewTimes() + "");


        return practice;
    }

    /**
     * Builds a hot-company row with image, name, MM-dd date, keywords normalized as above and view
     * count; no ratio is computed here.
     */
    public static HotCompanyItemInfo getHotCompanyItemInfo(Company data) {
        HotCompanyItemInfo itemInfo = new HotCompanyItemInfo();
        itemInfo.setImageUrl(data.getWellKnownCompany().getImg());
        itemInfo.setCompanyName(data.getEnterpriseName());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");
        itemInfo.setDate(dateFormat.format(data.getDate()));


        String temp = data.getKeyWords().replace(" ", "");
        if (temp.getBytes().length != 0) {
            itemInfo.setKeyWord(data.getKeyWords().indexOf(",") > 0 ?
                    data.getKeyWords().replace(",", " ") : data.getKeyWords());
        } else {
            itemInfo.setKeyWord("专业不限");
        }
        itemInfo.setWatchTimes(data.getViewTimes() + "");


        return itemInfo;
    }

    /**
     * The output keeps the source order and length; an empty array yields an empty list.
     */
    public static List<RecruitmentItemInfo> getRecruitmentItemInfoList(RecruitmentInfoXd[] source) {
        List<RecruitmentItemInfo> backList = new ArrayList<RecruitmentItemInfo>();
        for(int i=0; i<source.length; i++){
            RecruitmentItemInfo tempInfo = getRecruitmentItemInfo(source[i]);
            backList.add(tempInfo);
        }
        return backList;
    }

    public static List<PracticeItemInfo> getPracticeItemInfoList(PracticeInfo[] source) {
        List<PracticeItemInfo> backList = new ArrayList<PracticeItemInfo>();
        for(int i=0; i<source.length; i++){
            PracticeItemInfo tempInfo = getPracticeItemInfo(source[i]);
            backList.add(tempInfo);
        }
        return backList;
    }
}
