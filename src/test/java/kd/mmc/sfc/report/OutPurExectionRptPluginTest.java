/*
 * Tests the report form's plug-in by opening the form through the FormView stub, which builds the
 * controls and the plug-in from the form's metadata. Each test then drives clicks, typing,
 * pickers, custom params and searches, and checks what the view recorded in its messages, shown
 * lists and queries. The orgs and orders are stored once for the whole class. Before each test,
 * user 7 is signed in with current org 100 and granted orgs 100 and 101; some tests change the
 * grants afterwards.
 */
package kd.mmc.sfc.report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.list.ListShowParameter;
import kd.bos.report.filter.ReportFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class OutPurExectionRptPluginTest {

    /**
     * The tip shown when an order is picked or typed with no org chosen. It is compared as an
     * exact string, so it must match the plug-in's text character for character.
     */
    private static final String NO_ORG = "请先选择“生产组织”。";

    /**
     * Only orders A and B qualify as released orders of org 100. D has status A rather than C, and
     * E belongs to org 200, which is not one of the stored orgs; so typing "A;D;E" rejects exactly
     * D and E.
     */
    @BeforeClass
    public static void storeData() {
        for (long org = 100; org <= 102; org++) {
            QueryServiceHelper.store("bos_org", "id", org);
        }
        QueryServiceHelper.store("pom_mftorder", "id", 1L, "billno", "A", "billstatus", "C", "org", 100L);
        QueryServiceHelper.store("pom_mftorder", "id", 2L, "billno", "B", "billstatus", "C", "org", 100L);
        QueryServiceHelper.store("pom_mftorder", "id", 3L, "billno", "D", "billstatus", "A", "org", 100L);
        QueryServiceHelper.store("pom_mftorder", "id", 4L, "billno", "E", "billstatus", "C", "org", 200L);
    }

    @Before
    public void signIn() {
        // Current org 100 is among the granted orgs, so opening the form defaults the org to 100.
        RequestContext.set(new RequestContext(7L, 100L));
        // Runs after the context is set and before every test. A later grant(7L) with no orgs
        // leaves the user with none.
        PermissionServiceHelper.grant(7L, 100L, 101L);
    }

    /** Opens the report form from its metadata with custom params given as key, value, key, value... */
    private static FormView open(Object... params) throws Exception {
        // The form id names the metadata file that FormView loads:
        // /forms/sfc_outpurexectionrpt.properties.
        FormShowParameter parameter = new FormShowParameter("sfc_outpurexectionrpt");
        // Params are read in pairs. An odd count throws ArrayIndexOutOfBoundsException, and a key
        // that is not a String throws ClassCastException.
        for (int i = 0; i < params.length; i += 2) {
            parameter.setCustomParam((String) params[i], params[i + 1]);
        }
        // The constructor already runs registerListener and afterCreateNewData, so default values
        // and any filling from custom params are done before this returns.
        return new FormView(parameter);
    }

    private static Object orgOf(FormView view) {
        // The org field holds a row loaded by id, because setting a value on a base data field
        // loads its row. The id is read back from that row.
        DynamicObject org = (DynamicObject) view.getValue("org");
        return org == null ? null : org.getPkValue();
    }

    private static List<Object> column(List<Map<String, Object>> rows, String field) {
        List<Object> values = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            values.add(row.get(field));
        }
        return values;
    }

    private static Date day(int day) {
        // Month index 0 is the first month of the year. The tests only compare days, such as 9
        // against 10.
        return new GregorianCalendar(2026, 0, day).getTime();
    }

    private static TextEdit text(FormView view, String key) {
        return (TextEdit) view.getControl(key);
    }

    /**
     * singletonList equality shows the plug-in registered itself exactly once on each of the two
     * text fields and the five base data fields.
     */
    @Test
    public void openingRegistersListenersAndFillsDefaultOrg() throws Exception {
        FormView view = open();
        for (String key : new String[] {"order", "orderto"}) {
            assertEquals(Collections.singletonList(view.getPlugin()), text(view, key).clickListeners);
        }
        for (String key : new String[] {"material", "oprno", "org", "supplier", "manftechno"}) {
            assertEquals(Collections.singletonList(view.getPlugin()), ((BasedataEdit) view.getControl(key)).f7Listeners);
        }
        assertEquals(100L, orgOf(view));
    }

    /**
     * Splitting happens at the full-width semicolon, the comma and the space. ", " leaves an empty
     * piece between its two separators, which is dropped. Null and "" both give an empty list.
     */
    @Test
    public void inputOrderNosSplitOnSeparatorsAndDropEmptyPieces() {
        assertEquals(Arrays.asList("A", "B", "C"), OutPurExectionRptPlugin.getInputOrderNos("A；B, C"));
        assertEquals(Collections.emptyList(), OutPurExectionRptPlugin.getInputOrderNos(null));
        assertEquals(Collections.emptyList(), OutPurExectionRptPlugin.getInputOrderNos(""));
    }

    @Test
    public void pickingOrdersListsReleasedOrdersOfTheOrgAndFillsTheField() throws Exception {
        FormView view = open();
        // Picking from order preselects id 1, which is order A's id, because order already holds
        // "A". The list shows only A and B. Choosing A and B writes each bill number followed by
        // ';', giving "A;B;". Closing with no choice passes null and keeps that value.
        view.setValue("order", "A");
        assertTrue(text(view, "orderto").click());
        assertFalse(view.shownLists.get(0).isMultiSelect());
        assertTrue(text(view, "order").click());
        ListShowParameter list = view.shownLists.get(1);
        assertEquals("pom_mftorder", list.getFormId());
        assertTrue(list.isMultiSelect());
        assertEquals(Arrays.asList("A", "B"), column(list.getRows(), "billno"));
        assertArrayEquals(new Object[] {1L}, list.getSelectedRows());
        view.closeList("A", "B");
        assertEquals("A;B;", view.getValue("order"));
        view.closeList();
        assertEquals("A;B;", view.getValue("order"));
    }

    @Test
    public void withoutOrgOrdersCanBeNeitherPickedNorTyped() throws Exception {
        // With no org granted, the form has no default org. The click and the typing are each
        // refused with one NO_ORG tip, no list is shown, and both the model value and the shown
        // text end up null.
        PermissionServiceHelper.grant(7L);
        FormView view = open();
        assertFalse(text(view, "order").click());
        assertFalse(text(view, "order").type("A"));
        assertNull(view.getValue("order"));
        assertNull(text(view, "order").getText());
        assertEquals(Arrays.asList(NO_ORG, NO_ORG), view.messages);
        assertTrue(view.shownLists.isEmpty());
    }

    @Test
    public void typedOrdersMustBeReleasedOrdersOfTheOrg() throws Exception {
        FormView view = open();
        // A single blank is accepted as typed. Orderto refuses several numbers. "A;D;E" is
        // refused, and the tip names only the bad numbers, each followed by ';'. Both refused
        // typings leave the earlier " " in place in the model and on screen. An accepted "A;B" is
        // stored as typed, without a trailing ';'.
        assertTrue(text(view, "order").type(" "));
        assertFalse(text(view, "orderto").type("A,B"));
        assertFalse(text(view, "order").type("A;D;E"));
        assertEquals(" ", view.getValue("order"));
        assertEquals(" ", text(view, "order").getText());
        assertEquals(Arrays.asList("“工单（至）”不支持多选。", "工单号“D;E;”不在可选范围内。"), view.messages);
        assertTrue(text(view, "order").type("A;B"));
        assertEquals("A;B", view.getValue("order"));
    }

    @Test
    public void ordertoFollowsASingleOrderAndLocksForSeveral() throws Exception {
        FormView view = open();
        // Several orders disable orderto and clear it. A single order enables it again and copies
        // the number into it.
        text(view, "order").type("A;B");
        assertFalse(text(view, "orderto").isEnabled());
        assertNull(view.getValue("orderto"));
        text(view, "order").type("A");
        assertTrue(text(view, "orderto").isEnabled());
        assertEquals("A", view.getValue("orderto"));
    }

    @Test
    public void orgPickerListsOnlyPermittedOrgsUnlessAllAreGranted() throws Exception {
        // The org picker lists only orgs 100 and 101 and asks for sub-orgs to be included. The
        // other four pickers get no filter and no params. After grantAll, the org picker lists all
        // three stored orgs and sets no param.
        FormView view = open();
        BasedataEdit org = (BasedataEdit) view.getControl("org");
        ListShowParameter list = org.openF7();
        assertEquals(Arrays.asList(100L, 101L), column(list.getRows(), "id"));
        assertEquals(Boolean.TRUE, list.getCustomParam("isIncludeAllSub"));
        for (String key : new String[] {"material", "oprno", "supplier", "manftechno"}) {
            list = ((BasedataEdit) view.getControl(key)).openF7();
            assertTrue(list.getListFilterParameter().getQFilters().isEmpty());
            assertTrue(list.getCustomParams().isEmpty());
        }
        PermissionServiceHelper.grantAll(7L);
        list = org.openF7();
        assertEquals(Arrays.asList(100L, 101L, 102L), column(list.getRows(), "id"));
        assertTrue(list.getCustomParams().isEmpty());
    }

    @Test
    public void openingFromAnotherPageFillsLocksAndSearches() throws Exception {
        // With isfromSFC given as the string "true", each plan time fills both ends of its range,
        // order fills order and orderto, and the lists become arrays. The ten controls are locked
        // and one search runs on opening. When the flag is given as Boolean.TRUE, none of this
        // happens: the org falls back to 100 and no query runs.
        FormView view = open("isfromSFC", "true", "org", 101L, "purchaseorg", 100L, "order", "A",
                "oprno", Arrays.asList(5L, 6L), "manftechno", Arrays.asList(7L), "material", Arrays.asList(8L),
                "oprnumber", "10", "manftechrowstatus", "B", "planbegintime", day(10), "planfinishtime", day(20));
        assertEquals(101L, orgOf(view));
        assertEquals(Arrays.asList(day(10), day(10), day(20), day(20), "A", "A", "10", "B"), Arrays.asList(view.getValue("begintime"),
                view.getValue("endtime"), view.getValue("finishbegin"), view.getValue("finishend"), view.getValue("order"),
                view.getValue("orderto"), view.getValue("oprnumber"), view.getValue("manftechrowstatus")));
        assertArrayEquals(new Object[] {5L, 6L}, (Object[]) view.getValue("oprno"));
        assertArrayEquals(new Object[] {7L}, (Object[]) view.getValue("manftechno"));
        assertArrayEquals(new Object[] {8L}, (Object[]) view.getValue("material"));
        for (String key : new String[] {"org", "purchaseorg", "supplier", "oprno", "oprnumber", "manftechrowstatus", "order", "orderto", "manftechno", "material"}) {
            assertFalse(key, view.getControl(key).isEnabled());
        }
        assertEquals(1, view.queries.size());
        view = open("isfromSFC", Boolean.TRUE, "org", 101L);
        assertEquals(100L, orgOf(view));
        assertTrue(view.queries.isEmpty());
    }

    @Test
    public void searchNeedsOrgAndFinishDatesNotBeforeStartDates() throws Exception {
        // Four searches are made. The first fails because the org is empty. The second passes,
        // since begintime is unset and there is nothing to compare finishbegin (9) against. The
        // third fails twice in one message: 9 is before 10, and 19 is before 20. The fourth
        // passes, so two queries are kept, and queries.get(1) is the last search.
        PermissionServiceHelper.grant(7L);
        FormView view = open();
        ReportFilter filter = (ReportFilter) view.getControl("reportfilterap");
        filter.search();
        // Setting 100L loads org row 100, because the field is base data.
        view.setValue("org", 100L);
        view.setValue("finishbegin", day(9));
        filter.search();
        view.setValue("begintime", day(10));
        view.setValue("endtime", day(20));
        view.setValue("finishend", day(19));
        filter.search();
        assertEquals(Arrays.asList("请填写完整的查询条件。\n“生产组织”不能为空。\r\n", "请填写完整的查询条件。\n最早计划完工日期应晚于等于最早计划开工日期\r\n"
                + "最晚计划完工日期应晚于等于最晚计划开工日期\r\n"), view.messages);
        view.setValue("finishbegin", day(10));
        view.setValue("finishend", day(20));
        filter.search();
        assertEquals(2, view.queries.size());
        assertEquals("sfc_outpurexectionrpt", view.queries.get(1).getCustomParam().get("reportentity"));
    }
}
