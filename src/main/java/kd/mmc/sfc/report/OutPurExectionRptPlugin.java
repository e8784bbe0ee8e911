/*
 * Drives the filter pane of a report form. It registers click listeners on the order and orderto
 * fields and F7 listeners on five basedata fields, limits the org picker to orgs the user may see,
 * and lets users type or pick order numbers. Typed or picked numbers are checked against orders
 * with billstatus C in the chosen org. When opened with the isfromSFC custom parameter, it copies
 * the passed values into the filter, locks those fields and searches at once; otherwise it fills a
 * default org. getInputOrderNos splits typed text into numbers for the click, post-back and
 * property-change handlers, and verifyQuery blocks searches with no org or with finish dates
 * earlier than start dates.
 */
package kd.mmc.sfc.report;

import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bd.mpdm.common.mftorder.utils.ReportUtils;
import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageTypes;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.events.BeforeFieldPostBackEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.form.field.events.BeforeF7SelectEvent;
import kd.bos.form.field.events.BeforeF7SelectListener;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.report.filter.ReportFilter;
import kd.bos.report.plugin.AbstractReportFormPlugin;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class OutPurExectionRptPlugin extends AbstractReportFormPlugin implements BeforeF7SelectListener {

    //由其他页面传参打开时禁用的过滤字段
    private static String[] repQueryFields = {"org","purchaseorg","planbegintime","planfinishtime",
     "supplier","oprno","oprnumber","manftechrowstatus","order","orderto","manftechno","material"};

    /**
     * The order and orderto text fields get click listeners so beforeClick can open a list picker;
     * material, oprno, org, supplier and manftechno go through beforeF7Select, which only acts on
     * org.
     */
    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        TextEdit t = (TextEdit)this.getControl("order");
        t.addClickListener(this);
        t = (TextEdit)this.getControl("orderto");
        t.addClickListener(this);
        BasedataEdit edit = (BasedataEdit)this.getControl("material");
        edit.addBeforeF7SelectListener(this);
        edit = (BasedataEdit)this.getControl("oprno");
        edit.addBeforeF7SelectListener(this);
        edit = (BasedataEdit)this.getControl("org");
        edit.addBeforeF7SelectListener(this);
        edit = (BasedataEdit)this.getControl("supplier");
        edit.addBeforeF7SelectListener(this);
        edit = (BasedataEdit)this.getControl("manftechno");
        edit.addBeforeF7SelectListener(this);
    }

    /**
     * The query side receives the current form id under the custom param key reportentity.
     */
    @Override
    public void beforeQuery(ReportQueryParam queryParam) {
        super.beforeQuery(queryParam);
        queryParam.getCustomParam().put("reportentity", this.getView().getFormShowParameter().getFormId());
    }

    /**
     * Only the org picker is narrowed; the other registered fields fall through with their F7 list
     * unchanged.
     */
    public void beforeF7Select(final BeforeF7SelectEvent evt) {
        String propertyName = evt.getProperty().getName();
       if("org".equals(propertyName)){
           //进行权限过滤，当用户无所有生产组织权限时，进行权限过过滤
           long userID = RequestContext.get().getCurrUserId();
           String appId = this.getView().getFormShowParameter().getAppId();
           final HasPermOrgResult result = PermissionServiceHelper.getAllPermOrgs(userID, appId,
                   this.getModel().getDataEntityType().getName(), "47150e89000000ac");
           // Without all-org rights, the picker list is filtered to the returned org ids and
           // isIncludeAllSub is set on it; with all-org rights the list stays unfiltered.
           if(!result.hasAllOrgPerm()) {
               ListShowParameter listShowParameter = (ListShowParameter)evt.getFormShowParameter();
               listShowParameter.getListFilterParameter().getQFilters().add(new QFilter("id", "in", result.getHasPermOrgs()));
               listShowParameter.setCustomParam("isIncludeAllSub", Boolean.TRUE);
           }

       }
    }


    @Override
    public void initDefaultQueryParam(ReportQueryParam queryParam) {
        super.initDefaultQueryParam(queryParam);
    }

    @Override
    public void afterCreateNewData(final EventObject e) {
        IDataModel model = this.getModel();
        FormShowParameter showParameter = this.getView().getFormShowParameter();
        Map<String, Object> params = this.getView().getFormShowParameter().getCustomParams();
        //由其他页面传参打开时，按传入参数填充过滤条件并直接查询
        Object isFromSFC = params.get("isfromSFC");
        // isfromSFC must equal the string "true"; a Boolean true does not equal it, so the
        // default-org branch would run.
        if(isFromSFC != null && "true".equals(isFromSFC)) {
            Object org   = showParameter.getCustomParam("org");
            Object purchaseOrg = showParameter.getCustomParam("purchaseorg");
            Object order   = showParameter.getCustomParam("order");
            @SuppressWarnings("unchecked")
            List<Long> oprNoList = (List<Long>)showParameter.getCustomParam("oprno");
            // The list-valued params oprno, manftechno and material are turned into Object arrays
            // for the multi-select fields; a null or empty list leaves an empty array rather than
            // null.
            Object[] oprNo =new Object[0];
            if(oprNoList != null && oprNoList.size() >0 ) {
                oprNo =oprNoList.toArray();
            }
            Object oprNumber   = showParameter.getCustomParam("oprnumber");
            Object manftechRowStatus = showParameter.getCustomParam("manftechrowstatus");
            @SuppressWarnings("unchecked")
            List<Long> manftechNoList = (List<Long>)showParameter.getCustomParam("manftechno");
            Object[] manftechNo =new Object[0];
            if(manftechNoList != null &&manftechNoList.size() >0) {
                manftechNo =manftechNoList.toArray();
            }
            @SuppressWarnings("unchecked")
            List<Long> materialList = (List<Long>)showParameter.getCustomParam("material");
            Object[] material = new Object[0];
            if(materialList !=null && materialList.size() >0) {
                material = materialList.toArray();
            }

            Object planBeginTime   = showParameter.getCustomParam("planbegintime");
            Object planFinishTime   = showParameter.getCustomParam("planfinishtime");

            // Each passed value fills both ends of its range: begintime and endtime come from
            // planbegintime, finishbegin and finishend from planfinishtime, and order and orderto
            // from order.
            model.setValue("org", org);
            model.setValue("purchaseorg", purchaseOrg);
            model.setValue("begintime", planBeginTime);
            model.setValue("endtime", planBeginTime);
            model.setValue("finishbegin", planFinishTime);
            model.setValue("finishend", planFinishTime);

            model.setValue("oprno", oprNo);
            model.setValue("oprnumber", oprNumber);
            model.setValue("manftechrowstatus", manftechRowStatus);
            model.setValue("order", order);
            model.setValue("orderto", order);
            model.setValue("manftechno", manftechNo);
            model.setValue("material", material);

            // The passed fields are locked before search runs, so the query uses exactly the
            // values just set.
            ReportFilter filter = (ReportFilter)this.getView().getControl("reportfilterap");
            this.getView().setEnable(false, repQueryFields);
            filter.search();
        } else {
            //获取默认生产组织
            this.getModel().setItemValueByID("org", ReportUtils.getDefaultHeadOrg(this.getView().getFormShowParameter().getAppId(), this.getModel().getDataEntityType().getName()));

        }
    }

    //查询单据列表的有效生产组织值
    private Long getPermOrg() {
        // Starts at 0L, which is returned when no permitted org is found. With all-org rights, the
        // request's current org is used if checkPermission returns 1, and otherwise the first
        // permitted org. Without all-org rights, the first permitted org is used, or 0L when the
        // list is null or empty.
        Long orgId = 0L;
        RequestContext requestContext = RequestContext.get();
        long userID = requestContext.getCurrUserId();
        String appId = this.getView().getFormShowParameter().getAppId();
        HasPermOrgResult result = PermissionServiceHelper.getAllPermOrgs(userID, appId, this.getModel().getDataEntityType().getName(), "47150e89000000ac");
        if (result.hasAllOrgPerm()) {
            int hasPermission = PermissionServiceHelper.checkPermission(userID, requestContext.getOrgId(),"04" , appId, this.getModel().getDataEntityType().getName(), "47150e89000000ac");
            if(hasPermission == 1){
                orgId = requestContext.getOrgId();
            }else{
                orgId = result.getHasPermOrgs() != null ? result.getHasPermOrgs().get(0) : 0L;
            }
        } else {
            orgId = result.getHasPermOrgs() != null ? (result.getHasPermOrgs().size() > 0 ? result.getHasPermOrgs().get(0) : 0L) :0L;
        }
        return orgId;
    }


    @Override
    public void beforeClick(BeforeClickEvent evt) {
        Control source = (Control)evt.getSource();
        String fieldKey = source.getKey();
        // Clicking order or orderto opens an order list instead of editing text. The click is
        // cancelled with a tip when no org is chosen, because the list is filtered by that org.
        if("order".equals(fieldKey) || "orderto".equals(fieldKey)){
            DynamicObject org = (DynamicObject)this.getModel().getValue("org");
            if (org == null) {
                evt.setCancel(true);
                this.getView().showTipNotification(ResManager.loadKDString("请先选择“生产组织”。", "OutPurExectionRptPlugin_0", "mmc-sfc-report", new Object[0]));
                return;
            }

            // order allows picking several orders; orderto allows only one.
            boolean isMultiSelect = true;
            if("orderto".equals(fieldKey)){
                isMultiSelect = false;
            }
            ListShowParameter listShowParameter = ShowFormHelper.createShowListForm("pom_mftorder", isMultiSelect);

            // The field key becomes the callback action id, so closedCallBack knows which field to
            // fill.
            listShowParameter.setCloseCallBack(new CloseCallBack(this, fieldKey));
            //No;No1;No2 设置选中行
            Object orderNos = this.getModel().getValue(fieldKey);
            // Numbers already in the field are looked up by billno and their ids preselected in
            // the list; for example, "A;B" preselects both when both exist.
            List<String> inputOrderNos = getInputOrderNos(orderNos);

            if(!inputOrderNos.isEmpty()){
                QFilter[] qfs = new QFilter[] { new QFilter("billno", "in", inputOrderNos)};
                String orderEntity = this.getOrderEntity();
                String algoKey = "query-" + orderEntity;
                String sels = "id";
                Set<Object> billIds = new HashSet<Object>(16);
                try(DataSet dataSet = QueryServiceHelper.queryDataSet(algoKey, orderEntity, sels, qfs, null)){
                    while (dataSet.hasNext()) {
                        Row next = dataSet.next();
                        billIds.add(next.get("id"));
                    }
                }
                listShowParameter.setSelectedRows(billIds.toArray());
            }

            // The list shows only orders with billstatus C in the chosen org, the same rule
            // orderFieldPostBack applies to typed numbers.
            List<QFilter> filters = listShowParameter.getListFilterParameter().getQFilters();
            filters.add(new QFilter("billstatus","=", "C"));
            filters.add(new QFilter("org","=", org.getPkValue()));

            this.getView().showForm(listShowParameter);
        }

    }

    @Override
    public void closedCallBack(ClosedCallBackEvent evt) {
        super.closedCallBack(evt);

        String actionId = evt.getActionId();
        Object returnData = evt.getReturnData();

        // Null return data means the list closed without a choice, so the field keeps its value.
        if(returnData == null) {
            return;
        }
        ListSelectedRowCollection list = (ListSelectedRowCollection)returnData;
        // Selected bill numbers are joined with trailing semicolons; rows A and B give "A;B;",
        // which getInputOrderNos splits back into A and B, dropping the empty tail.
        StringBuilder billNoStr = new StringBuilder();
        for(ListSelectedRow listSelectedRow : list) {
            String billNo = listSelectedRow.getBillNo();
            billNoStr.append(billNo).append(";");
        }
        this.getModel().setValue(actionId, billNoStr);

    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        String propertyName = e.getProperty().getName();
        // Only the first change of order is read. More than one number disables and clears
        // orderto, since orderto takes a single number. One number or none enables orderto and
        // copies the same value into it, making a one-order range.
        if("order".equals(propertyName)){
            ChangeData[] changeArr = e.getChangeSet();
            ChangeData changedata = changeArr[0];
            Object orderNoObj = changedata.getNewValue();
            List<String> inputOrderNos = getInputOrderNos(orderNoObj);
            if(inputOrderNos.size() > 1) {
                this.getView().setEnable(false, "orderto");
                this.getModel().setValue("orderto", null);
            } else {
                this.getView().setEnable(true, "orderto");
                this.getModel().setValue("orderto", orderNoObj);
            }
        }

    }

    @Override
    public void beforeFieldPostBack(BeforeFieldPostBackEvent e) {
        super.beforeFieldPostBack(e);
        Object source = e.getSource();
        if(source instanceof FieldEdit) {
            FieldEdit fieldEdit = (FieldEdit)source;
            String fieldEditKey = fieldEdit.getKey();
            // Text typed into order or orderto is validated before it reaches the model; other
            // fields post back unchecked.
            switch(fieldEditKey) {
                case "order":
                case "orderto":
                    this.orderFieldPostBack(e);
                    break;
            }
        }
    }


    private void orderFieldPostBack(BeforeFieldPostBackEvent e) {
        FieldEdit fieldEdit = (FieldEdit)e.getSource();
        String fieldEditKey = fieldEdit.getKey();
        // With no org nothing can be checked, so the post back is cancelled and updateView
        // refreshes the field from the model.
        DynamicObject org = (DynamicObject)this.getModel().getValue("org");
        if (org == null) {
            this.getView().showTipNotification(ResManager.loadKDString("请先选择“生产组织”。", "OutPurExectionRptPlugin_0", "mmc-sfc-report", new Object[0]));
            this.getView().updateView(fieldEditKey);
            e.setCancel(true);
            return;
        }

        Object orderNoStrObj = e.getValue();
        List<String> inputOrderNos = getInputOrderNos(orderNoStrObj);
        // Empty or blank text is accepted without a lookup.
        if(inputOrderNos.isEmpty()){
            return;
        }
        // orderto takes one number; input such as "A,B" is rejected here.
        if("orderto".equals(fieldEditKey) &&  inputOrderNos.size() >1){
            this.getView().showTipNotification(ResManager.loadKDString("“工单（至）”不支持多选。", "OutPurExectionRptPlugin_1", "mmc-sfc-report",  new Object[0]));
            this.getView().updateView(fieldEditKey);
            e.setCancel(true);
            return;
        }

        //查询所有单据
        QFilter orgQf = new QFilter("org","=", org.getPkValue());
        // The filter uses the same org and billstatus C rule as the list picker, so typed and
        // picked orders meet one standard.
        QFilter statusQf = new QFilter("billstatus","=", "C");
        QFilter inputOrderNosQf = new QFilter("billno","in", inputOrderNos);
        QFilter[] qfs = new QFilter[] {orgQf, statusQf, inputOrderNosQf};

        String orderEntity = this.getOrderEntity();
        String algoKey = "query-" + orderEntity;
        String sels = "billno";
        List<String> billNos = new ArrayList<>(16);
        // Only billno is read; the found numbers are then compared with the input by exact string
        // match.
        try(DataSet dataSet = QueryServiceHelper.queryDataSet(algoKey, orderEntity, sels, qfs, null)){
            while (dataSet.hasNext()) {
                Row next = dataSet.next();
                billNos.add(next.getString("billno"));
            }
        }

        //比较是否都存在
        List<String> illegalOrders = new ArrayList<>(16);
        // Every typed number missing from the result is collected. For example, typing A;B;C when
        // only B is found reports "A;C;" and cancels the post back, so none of the input is kept.
        StringBuilder errOrderStr = new StringBuilder();
        for(String orderNo : inputOrderNos){
            if(!billNos.contains(orderNo)){
                illegalOrders.add(orderNo);
                errOrderStr.append(orderNo).append(";");
            }
        }
        if(!illegalOrders.isEmpty()){
            //工单号“%1$s”不在可选范围内。
            String errMsg = String.format(ResManager.loadKDString("工单号“%1$s”不在可选范围内。", "OutPurExectionRptPlugin_2", "mmc-sfc-report",  new Object[0]),errOrderStr.toString());
            this.getView().showTipNotification(errMsg);
            this.getView().updateView(fieldEditKey);
            e.setCancel(true);
        }

    }


    /**
     * The entity to query is taken from the order custom param when the form was opened with one,
     * and is pom_mftorder otherwise.
     */
    private String getOrderEntity() {
        Map<String, Object> customParams = this.getView().getFormShowParameter().getCustomParams();
        if (customParams.get("order") != null) {
            return customParams.get("order").toString();
        }
        return "pom_mftorder";

    }

    /**
     * Splits on ASCII or full-width semicolons and commas and on spaces, then drops empty pieces.
     * For example, "A；B, C" becomes "A", "B", "", "C" and then [A, B, C]. Null or empty input
     * gives an empty list, never null, and duplicates are kept.
     */
    public static List<String> getInputOrderNos(Object orderNoStrObj) {
        List<String> inputOrderNos = new ArrayList<>(16);
        if(orderNoStrObj == null) {
            return inputOrderNos;
        }
        if(StringUtils.isEmpty(orderNoStrObj.toString())){
            return inputOrderNos;
        }
        String orderNoStr = orderNoStrObj.toString();
        String[] orderNos = orderNoStr.split(";|；|,|，| ");
        for(String orderNo : orderNos) {
            if(!StringUtils.isEmpty(orderNo)){
                inputOrderNos.add(orderNo);
            }
        }
        return inputOrderNos;
    }

    /**
     * Returning false stops the query. All problems are gathered first so that one dialog lists
     * every one of them.
     */
    @Override
    public boolean verifyQuery(ReportQueryParam queryParam) {
        return verifyQueryImp(queryParam);
    }


    private boolean verifyQueryImp(ReportQueryParam queryParam){
        FilterInfo filter = queryParam.getFilter();
        StringBuilder sb = new StringBuilder();
        if (filter.getValue("org") == null) {
            sb.append(ResManager.loadKDString("“生产组织”不能为空。", "OutPurExectionRptPlugin_3", "mmc-sfc-report", new Object[0]));
            sb.append("\r\n");
        }
        // Date checks run only when both begintime and endtime are set; if either is missing, no
        // date rule applies.
        boolean bothStartDatesSet = true;
        if (filter.getValue("begintime") == null || filter.getValue("endtime") == null) {
            bothStartDatesSet = false;
        }

        if (bothStartDatesSet) {
            // 开工开始，结束日期
            Date begintime = filter.getDate("begintime");
            Date endtime = filter.getDate("endtime");

            // Each finish bound is checked against its matching start bound only when it is set.
            // For example, begintime on the 10th with finishbegin on the 9th fails, while the same
            // day passes because before is strict.
            if (filter.getValue("finishbegin") != null || filter.getValue("finishend") != null) {
                // 完工开始，结束日期（可能只填其一）
                Date finishbegin = filter.getDate("finishbegin");
                Date finishend = filter.getDate("finishend");

                if (finishbegin != null && finishbegin.before(begintime)) {
                    sb.append(ResManager.loadKDString("最早计划完工日期应晚于等于最早计划开工日期", "OutPurExectionRptPlugin_4", "mmc-sfc-report", new Object[0]));
                    sb.append("\r\n");
                }
                if (finishend != null && finishend.before(endtime)) {
                    sb.append(ResManager.loadKDString("最晚计划完工日期应晚于等于最晚计划开工日期", "OutPurExectionRptPlugin_5", "mmc-sfc-report", new Object[0]));
                    sb.append("\r\n");
                }
            }

        }
        // Any gathered message is shown under the general incomplete-conditions title, and the
        // query is blocked.
        if (sb.length() != 0) {
            this.getView().showMessage(ResManager.loadKDString("请填写完整的查询条件。", "OutPurExectionRptPlugin_6", "mmc-sfc-report", new Object[0]),  sb.toString(), MessageTypes.Default);
            return false;
        } else {
            return true;
        }
    }
}
