/*
 * Stores messages in a local SQLite table through Sugar ORM and reads them back per user alias.
 * listCompanyMsg builds a list with one newest row per company plus its unread count, and
 * getMessages returns one company's thread. readMessage and readMessageByMsgId set status to READ,
 * which lowers what getUnreadCnt reports. type and status are stored as enum ordinals, so every
 * query compares against ordinal() values.
 */
package com.miralor.noodles.mobile.library.persistence.model;

import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Message extends SugarRecord<Message> implements Serializable {

    public Long id;

    /**
     * Message identifier kept apart from the row id that getMessage looks up; getMessageByMsgId,
     * readMessageByMsgId and listAllMsg key on it.
     */
    public Long msgId;

    public String title;

    public String content;

    /**
     * Ordinal of TYPE, defaulting to COMPANY; reordering the enum constants would change what
     * already stored numbers mean.
     */
    public Integer type = TYPE.COMPANY.ordinal();

    public String url;

    public String img;

    /**
     * Kept as text, so Max(create_at) and every create_at ordering compare strings; newest-first
     * only holds while the stored format sorts chronologically.
     */
    public String createAt;

    public String companyImg;
    public String companyName;
    public Long companyId;
    public String alias;
    /**
     * Ordinal of Status: new rows start as UNREAD (0) and readMessage sets READ (1).
     */
    public Integer status = Status.UNREAD.ordinal();

    public String collegeName;

    public String startTime;

    /**
     * Not a message attribute but a per-company count that listCompanyMsg fills from the column it
     * selects as UNREAD.
     */
    public int unread;


    public Message() {
    }

    /**
     * The int and long forms both box msgId into a Long; type and status keep their COMPANY and
     * UNREAD defaults.
     */
    public Message(int msgId, String img, String url, String createAt, String title, String content) {
        this.msgId = new Long(msgId);
        this.img = img;
        this.url = url;
        this.createAt = createAt;
        this.title = title;
        this.content=content;
    }

    public Message(long msgId, String img, String url, String createAt, String title, String content) {
        this.msgId = new Long(msgId);
        this.img = img;
        this.url = url;
        this.createAt = createAt;
        this.title = title;
        this.content=content;
    }

    public Message(Long msgId, String title, String description, int type, Long companyId, String companyImg, String companyName, String alias,String url,String img, Date createAt) {
        this.msgId = msgId;
        this.title = title;
        this.content = description;
        this.type = type;
        this.companyId = companyId;
        this.companyImg = companyImg;
        this.companyName = companyName;
        this.alias = alias;
        this.url=url;
        this.img=img;
    }

    public Message(Long msgId, String title, String description, int type, Long companyId, String companyImg, String companyName, Date createAt, String alias) {
        this.msgId = msgId;
        this.title = title;
        this.content = description;
        this.type = type;
        this.companyId = companyId;
        this.companyImg = companyImg;
        this.companyName = companyName;
        this.alias = alias;
    }

    public Message(Long msgId, String title, String description, int type, Long companyId, String companyImg, String companyName, Date createAt, String alias,String collegeName,String startTime) {
        this.msgId = msgId;
        this.title = title;
        this.content = description;
        this.type = type;
        this.companyId = companyId;
        this.companyImg = companyImg;
        this.companyName = companyName;
        this.alias = alias;
        this.collegeName = collegeName;
        this.startTime = startTime;
    }

    /**
     * Returns one row per company for this alias. M1 finds each company's greatest create_at, the
     * inner join keeps the COMPANY-type row carrying it, and M2 adds the count of UNREAD rows. The
     * alias fills all three placeholders in order. Example: company 7 has rows at a, c and b with
     * two unread, giving the c row with unread 2; a company with no unread rows gets null from the
     * left join. Two rows tied on the latest create_at both appear.
     */
    public static List<Message> listCompanyMsg( String alias) {
        StringBuilder sqlBuilder = new StringBuilder("Select Message.*, M2.unread AS UNREAD From Message");
        sqlBuilder.append(" Inner Join (Select type,company_id, Max(create_at) As latest From Message Where Message.alias = ? Group by company_id) As M1");
        sqlBuilder.append(" On Message.company_id = M1.company_id And Message.create_at = M1.latest And Message.alias = ? And Message.type="+TYPE.COMPANY.ordinal());
        sqlBuilder.append(" Left Join (Select company_id, Count(1) As unread From Message Where status = "+ Status.UNREAD.ordinal() +" And Message.alias = ? Group by company_id) As M2");
        sqlBuilder.append(" On Message.company_id = M2.company_Id");
        sqlBuilder.append(" Order by Message.create_at desc");

        return findWithQuery(Message.class, sqlBuilder.toString(), alias,alias,alias);
    }

    public static List<Message> listSystemMsg( String alias) {
        StringBuilder sqlBuilder = new StringBuilder("Select Message.* From Message Where Message.alias = ? And Message.type="+TYPE.SYSTEM.ordinal());
        sqlBuilder.append(" Or Message.type="+TYPE.ACTIVITY.ordinal());
        sqlBuilder.append(" Order by Message.create_at desc");

        return findWithQuery(Message.class, sqlBuilder.toString(), alias);
    }

    public static List<Message> listAllMsg() {
        StringBuilder sqlBuilder = new StringBuilder("Select Message.* From Message Where Message.msg_id not null");
        sqlBuilder.append(" Order by Message.msg_id desc");

        return findWithQuery(Message.class, sqlBuilder.toString());
    }

    /**
     * Adds the IMG column to the table and then clears all stored Message rows.
     */
    public static void addImgSection() {
        String query = "ALTER TABLE Message ADD IMG VARCHAR(60)";
        executeQuery(query);
        deleteAll(com.miralor.noodles.mobile.library.persistence.model.Message.class);
    }

    public static void updateImg(String title,String img){
        StringBuilder sqlBuilder = new StringBuilder("update Message set Message.img=?");
        sqlBuilder.append(" Where Message.title=?");
        executeQuery(sqlBuilder.toString(), img, title);
        deleteAll(com.miralor.noodles.mobile.library.persistence.model.Message.class);
    }

    public static List<Message> getMessages(Long companyId, String alias) {
        // One company's messages for this alias, newest first; companyId must be non-null because
        // it is turned into a string argument.
        return find(Message.class, "company_id = ? And alias = ?", new String[]{companyId.toString(), alias}, null, "create_at desc", null);
    }

    public static Message getMessage(Long id) {
        return findById(Message.class, id);
    }

    public static Message getMessageByMsgId(Long msgId) {
        // When several rows share the msgId, the newest by create_at is returned; the caller needs
        // at least one match for get(0) to succeed.
        return find(Message.class, "msg_id = ?", new String[]{msgId.toString()}, null, "create_at desc", null).get(0);
    }

    public static long getUnreadCnt(String alias) {
        return count(Message.class, "status = ? And alias = ?", new String[]{String.valueOf(Status.UNREAD.ordinal()), alias});
    }

    public static void readMessage(Long companyId, String alias) {
        // Marks every message of one company for this alias as READ, which lowers the counts from
        // listCompanyMsg and getUnreadCnt.
        executeQuery("update Message Set Status = ? Where company_id = ? And alias = ?", String.valueOf(Status.READ.ordinal()), companyId.toString(), alias);
    }

    public static void readMessageByMsgId(Long msgId){
        executeQuery("update Message Set Status = ? Where msg_id = ?", String.valueOf(Status.READ.ordinal()), msgId.toString());
    }

    public static enum TYPE{
        //公司
        COMPANY,
        //系统通知
        SYSTEM,
        //宣讲会通知
        ACTIVITY
    }


    public static enum Status {
        UNREAD,
        READ
    }
}
