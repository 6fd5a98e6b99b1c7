/*
 * Empty implementation of the master contract, holding no state or behaviour.
 */
package com.miralor.noodles.mobile.stu.ui.mypage.resume.ability.biz;

public class ResumeMasterBiz implements IResumeMasterBiz {

}
