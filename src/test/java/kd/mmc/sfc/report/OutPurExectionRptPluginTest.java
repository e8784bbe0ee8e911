package kd.mmc.sfc.report;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class OutPurExectionRptPluginTest {

    @BeforeClass
    public static void storeData() {
        for (long org = 100; org <= 102; org++) {
            QueryServiceHelper.store("bos_org", "id", org);
        }
    }

    @Before
    public void signIn() {
        RequestContext.set(new RequestContext(7L, 102L));
        PermissionServiceHelper.grant(7L, 101L, 100L);
    }

    /** Opens the report form from its metadata with custom params given as key, value, key, value... */
    private static FormView open(Object... params) throws Exception {
        FormShowParameter parameter = new FormShowParameter("sfc_outpurexectionrpt");
        for (int i = 0; i < params.length; i += 2) {
            parameter.setCustomParam((String) params[i], params[i + 1]);
        }
        return new FormView(parameter);
    }

    private static Object orgOf(FormView view) {
        DynamicObject org = (DynamicObject) view.getValue("org");
        return org == null ? null : org.getPkValue();
    }

    @Test
    public void openingRegistersListenersAndFillsDefaultOrg() throws Exception {
        FormView view = open();
        for (String key : new String[] {"order", "orderto"}) {
            assertEquals(Collections.singletonList(view.getPlugin()), ((TextEdit) view.getControl(key)).clickListeners);
        }
        for (String key : new String[] {"material", "oprno", "org", "supplier", "manftechno"}) {
            assertEquals(Collections.singletonList(view.getPlugin()), ((BasedataEdit) view.getControl(key)).f7Listeners);
        }
        assertEquals(101L, orgOf(view));
    }

    @Test
    public void inputOrderNosSplitOnSeparatorsAndDropEmptyPieces() {
        assertEquals(Arrays.asList("A", "B", "C"), OutPurExectionRptPlugin.getInputOrderNos("A；B, C"));
        assertEquals(Collections.emptyList(), OutPurExectionRptPlugin.getInputOrderNos(null));
        assertEquals(Collections.emptyList(), OutPurExectionRptPlugin.getInputOrderNos(""));
    }
}
