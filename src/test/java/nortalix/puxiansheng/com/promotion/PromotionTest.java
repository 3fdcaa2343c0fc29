package nortalix.puxiansheng.com.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import nortalix.puxiansheng.com.start.AppTest;

/** Promotions and position changes, from the home screen's levelAll, levelCheck and levelList tiles. */
public class PromotionTest extends AppTest {

    private JsonObject promotions() {
        return backend.state.getAsJsonObject("promotions");
    }

    private JsonObject last(String list) {
        JsonArray a = promotions().getAsJsonArray(list);
        return a.get(a.size() - 1).getAsJsonObject();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The next level, whether it may be applied for, and the history. */
    @Test
    public void p1ShowsTheNextLevelAndHistory() {
        signIn().tap("晋升级别");
        assertEquals("PromotionActivity", top());
        assertEquals("中级顾问", text("expectedPosition"));
        assertEquals("可申请晋升", text("result"));
        assertEquals("申请晋升", text("application"));
        assertEquals("2024-03-01", text("recordDate"));
    }

    /** With no history yet the header still shows, so the user can apply. */
    @Test
    public void p1WithoutHistoryStillOffersTheApplication() {
        promotions().add("applications", new JsonArray());
        signIn().tap("晋升级别");
        assertEquals("申请晋升", text("application"));
    }

    /** Applying for the next level stores a pending application; the promotion screen then shows it under review. */
    @Test
    public void p2AppliesForTheNextLevel() {
        signIn().tap("晋升级别").tap("application");
        assertEquals("初级顾问", text("currentPosition"));
        assertEquals("中级顾问", text("expectedPosition"));
        host.type("inputPromotionDescription", "连续三月达标").tap("sbumitApplication");
        assertEquals("晋升申请已提交", toast());
        assertEquals("PromotionActivity", top());
        assertEquals("晋升申请审核中", text("result"));
        JsonObject a = last("applications");
        assertEquals("连续三月达标", a.get("remark").getAsString());
        assertEquals(0, a.get("status").getAsInt());
        assertEquals(2, a.get("level_id_new").getAsInt());
    }

    /** A history row opens the application's detail; a passed one shows the effective date picked when it was passed. */
    @Test
    public void p3ShowsOwnApplication() {
        JsonObject a = promotions().getAsJsonArray("applications").get(0).getAsJsonObject();
        a.addProperty("status", 1);
        a.addProperty("start_time", "2024-3-8");
        signIn().tap("晋升级别").item("promotionListView", 1);
        assertEquals("PromotionDetailActivity", top());
        assertEquals("本季度业绩达标", text("promotionDescription"));
        assertEquals("李四", text("approver"));
        assertEquals("2024-3-8", text("promotionEffectiveDate"));
        assertEquals("业绩未连续达标", text("comments"));
    }

    /** Pending and audited applications on two pages, newest first. */
    @Test
    public void p4ListsApplicationsToAudit() {
        signIn().tap("晋升审核");
        assertEquals("AuditPromotionsActivity", top());
        assertEquals("王五-晋升申请", text("proposer"));
        assertEquals("申请业绩级别：高级顾问", text("expectedPosition"));
        assertTrue(host.dump().contains("李四-晋升申请"));
    }

    /** An application is passed from the audit list, and the promotion screen then shows it passed and the next level up. */
    @Test
    public void p5PassedApplicationShowsInP1() {
        signIn().tap("晋升级别").tap("application").tap("sbumitApplication").back();
        host.tap("晋升审核").item("promotionsView", 0);
        assertEquals("张三(PX0001)", text("proposer"));
        host.tap("pass");
        assertEquals("审批备注不能为空.", toast());
        host.tap("promotionEffectiveDate").tap("ensureDateButton").type("inputComments", "同意");
        String date = text("promotionEffectiveDateText");
        host.tap("pass");
        assertEquals("AuditPromotionsActivity", top());
        JsonObject a = last("applications");
        assertEquals(1, a.get("status").getAsInt());
        assertEquals(date, a.get("start_time").getAsString());
        assertEquals("张三", a.get("check_user").getAsString());
        host.back().tap("晋升级别");
        assertEquals("高级顾问", text("expectedPosition"));
        assertTrue(host.dump().contains("审核通过"));
    }

    /** An audited row opens its read-only detail. */
    @Test
    public void p6ShowsAnAuditedApplication() {
        signIn().tap("晋升审核").tap("audited").tap("李四-晋升申请");
        assertEquals("AuditPromotionDetailActivity", top());
        assertEquals("李四(PX0002)", text("proposer"));
        assertEquals("审核通过", text("result"));
        assertEquals("同意晋升", text("comments"));
    }

    /** The adjustment records. */
    @Test
    public void p7ListsAdjustments() {
        signIn().tap("级别调整");
        assertEquals("AdjustPositionRecordsActivity", top());
        assertEquals("王五 - 成都二部", text("agentName"));
        assertEquals("生效日期：2023-12-1", text("effectiveDate"));
    }

    /** Department, employee, position, date and remark adjust the employee's level. */
    @Test
    public void p8AdjustsAPosition() {
        signIn().tap("级别调整").tap("create");
        host.tap("department").tap("成都一部").tap("agentName").tap("李四");
        assertEquals("中级顾问", text("currentPositionText"));
        host.tap("adjustedPosition").tap("资深顾问").tap("effectiveDate").tap("ensureDateButton");
        String date = text("effectiveDateText");
        host.type("inputComments", "表现突出").tap("submit");
        assertEquals("级别调整成功", toast());
        assertEquals("AdjustPositionRecordsActivity", top());
        JsonObject a = last("adjustments");
        assertEquals("PX0002", a.get("staff_number").getAsString());
        assertEquals(4, a.get("level_id_new").getAsInt());
        assertEquals(date, a.get("start_time").getAsString());
        assertEquals("表现突出", a.get("remark").getAsString());
    }

    /** Each field is required, checked in form order before anything is sent. */
    @Test
    public void p8ChecksTheFormInOrder() {
        signIn().tap("级别调整").tap("create").tap("agentName");
        assertEquals("请先选择部门.", toast());
        host.tap("submit");
        assertEquals("请先选择需要调整级别的人员.", toast());
        host.tap("department").tap("成都一部").tap("agentName").tap("李四").tap("submit");
        assertEquals("请先选择需要调整的职位.", toast());
        host.tap("adjustedPosition").tap("高级顾问").tap("submit");
        assertEquals("生效日期不能为空.", toast());
        host.tap("effectiveDate").tap("ensureDateButton").tap("submit");
        assertEquals("备注不能为空.", toast());
        assertEquals(1, promotions().getAsJsonArray("adjustments").size());
    }

    /** A record row opens its detail. */
    @Test
    public void p9ShowsAnAdjustment() {
        signIn().tap("级别调整").item("adjustPositionRecordsView", 0);
        assertEquals("AdjustPositionRecordDetailActivity", top());
        assertEquals("成都二部", text("department"));
        assertEquals("中级顾问", text("adjustedPosition"));
        assertEquals("年度考核调整", text("comments"));
    }
}
