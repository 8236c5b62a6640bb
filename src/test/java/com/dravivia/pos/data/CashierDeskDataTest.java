package com.dravivia.pos.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravivia.pos.data.disk.db.entity.UserPermissionEntity;
import com.dravivia.pos.data.net.RepositoryNetManagerImpl;
import com.dravivia.pos.domain.model.PageModel;
import com.dravivia.pos.domain.model.model.cashier.CashierCommodityModel;
import com.dravivia.pos.domain.model.model.cashier.CashierSettleOrderModel;
import com.dravivia.pos.domain.model.model.cashier.OrderDetailModel;
import com.dravivia.pos.domain.model.model.cashier.OrderModel;
import com.dravivia.pos.domain.model.model.cashier.TicketTemplateAttrModel;
import com.dravivia.pos.domain.model.param.cashier.CashierSettleMakeOrderParam;
import com.dravivia.pos.domain.model.param.cashier.GenerateNumberPlateParam;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityByBarCodeOrNameParam;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityByCategoryParam;
import com.dravivia.pos.domain.model.param.cashier.QueryCommodityParam;
import com.dravivia.pos.domain.model.param.cashier.QueryOrderParam;
import com.dravivia.pos.domain.model.param.cashier.QueryUserPermissionParam;
import com.dravivia.pos.domain.model.param.cashier.ReturnGoodsSettleMakeOrderParam;
import com.dravivia.pos.presentation.presenter.CashierDeskPreseter;
import com.dravivia.pos.presentation.presenter.impl.CashierDeskPreseterImpl;
import com.dravivia.pos.presentation.view.business.common.TicketConfigureHelper;
import com.dravivia.pos.presentation.view.business.permission.UserPermissionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CashierDeskDataTest extends BackOfficeTestBase {

    /**
     * One proxy implements all seven view interfaces, so a single presenter can report every
     * callback used here. Calls are keyed by method name, so a callback that fires twice before it
     * is read keeps only its last arguments.
     */
    private final Views v = new Views(CashierDeskPreseter.QueryCommodityByTagView.class,
            CashierDeskPreseter.QueryCommodityByBarCodeOrNameView.class, CashierDeskPreseter.OfflineCashPayMakeOrderView.class,
            CashierDeskPreseter.QueryOrdersView.class, CashierDeskPreseter.QueryOrderDetailView.class,
            CashierDeskPreseter.OfflineCashPayRetrunGoodsMakeOrderView.class, CashierDeskPreseter.GenerateNumberPlateView.class);
    /**
     * Built over the app's own cashier-desk repository, with the recording proxy as its view
     * instead of a screen.
     */
    private final CashierDeskPreseter presenter =
            new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), v.view);

    /**
     * Commodity names in list order, so pages can be compared by name.
     */
    private static List<String> names(List<CashierCommodityModel> goods) {
        return goods.stream().map(CashierCommodityModel::getCommodityName).collect(Collectors.toList());
    }

    @Test
    public void goodsByCategoryBarcodeAndType() {
        // category 1 (Drinks) holds the goods of its sub-categories Tea and Juice
        presenter.queryCommodityByCategory(param(QueryCommodityByCategoryParam.class, "{shopId:'1',systemType:1,page:1,size:20,parentId:1}"));
        // Waits for queryCommodityByCategorySuccess and fails the test if
        // queryCommodityByCategoryFail arrives instead.
        PageModel<CashierCommodityModel> page = v.ok("queryCommodityByCategory");
        assertTrue(names(page.getList()).containsAll(List.of("Green Tea 500ml", "Orange Juice 1L", "Cola 330ml")));
        // The category query must not spill into other goods: no row may be named "Apple".
        assertTrue(names(page.getList()).stream().noneMatch(n -> n.equals("Apple")));

        // The key field carries a barcode here, and exactly one item matches it.
        presenter.queryCommodityByBarCodeOrName(param(QueryCommodityByBarCodeOrNameParam.class, "{shopId:'1',key:'6901234567908',page:'1',size:'20'}"));
        page = v.ok("queryCommodityByBarCodeOrName");
        assertEquals(List.of("Orange Juice 1L"), names(page.getList()));
        // The commodity id comes back as the string "102", not a number.
        assertEquals("102", page.getList().get(0).getCommodityId());

        // the goods-type filter (3: sets) reaches the server
        presenter.queryCommodity(param(QueryCommodityParam.class, "{shopId:'1',type:3,systemType:1,page:1,size:50}"));
        // queryCommodity reports through the queryCommodityByCategory callbacks, so that is the
        // name awaited, and this page is read through getContent.
        assertEquals(List.of("Tea Gift Set"), names(v.<PageModel<CashierCommodityModel>>ok("queryCommodityByCategory").getContent()));
    }

    @Test
    public void numberPlatesFromShopAndGateway() {
        presenter.generateNumberPlate(1L);
        // v.ok removes the recorded success, so the next await can only be satisfied by the second
        // call's result.
        assertEquals("001", v.ok("generateNumberPlate"));
        // The param overload with an empty param is expected to give a six-digit plate, where the
        // shop-id overload above gives three digits.
        presenter.generateNumberPlate(new GenerateNumberPlateParam());
        assertEquals("000001", v.ok("generateNumberPlate"));
    }

    @Test
    public void goodsQueryErrorAndEmptyResult() {
        server.store().failNext("CommSpCommodity/appList", 500, "goods service down");
        presenter.queryCommodityByCategory(param(QueryCommodityByCategoryParam.class, "{shopId:'1',systemType:1,page:1,size:20}"));
        Object[] error = v.fail("queryCommodityByCategory");
        assertEquals(500, error[0]);
        assertEquals("goods service down", error[1]);

        // An unknown key is not an error: it succeeds with a total of 0 and an empty list.
        presenter.queryCommodityByBarCodeOrName(param(QueryCommodityByBarCodeOrNameParam.class, "{shopId:'1',key:'no-such-goods',page:'1',size:'20'}"));
        PageModel<CashierCommodityModel> page = v.ok("queryCommodityByBarCodeOrName");
        assertEquals(0, page.getTotal());
        assertTrue(page.getList().isEmpty());
    }

    @Test
    public void cashOrderFoundInListAndDetailThenReturned() {
        // Two teas at 3.5 (7.0) plus one juice at 8.0 give the totalPrice of 15.0, paid in full.
        presenter.offlineCashPayMakeOrder(param(CashierSettleMakeOrderParam.class, "{shopId:1,userId:11,orderType:1,payWay:1,"
                + "totalPrice:15.0,paidAmount:15.0,orderDetails:[{commodityId:101,name:'Green Tea 500ml',count:2,price:3.5,totalPrice:7.0},"
                + "{commodityId:102,name:'Orange Juice 1L',count:1,price:8.0,totalPrice:8.0}]}"));
        CashierSettleOrderModel made = v.ok("offlineCashPayMakeOrder");
        assertEquals(15.0, made.getPaidAmount(), 0.001);

        presenter.queryOrders(param(QueryOrderParam.class, "{shopId:1,page:1,size:20}"));
        // The order just made is expected first in the shop's list.
        OrderModel row = v.<PageModel<OrderModel>>ok("queryOrders").getList().get(0);
        assertEquals(made.getOrderNo(), row.getOrderNo());

        presenter.queryOrderDetail(row.getOrderId(), 1);
        // The detail must carry the same order number and both sale lines.
        OrderDetailModel detail = v.ok("queryOrderDetail");
        assertEquals(made.getOrderNo(), detail.getOrderDetail().getOrderBase().getOrderNo());
        assertEquals(2, detail.getOrderDetail().getOrderDetails().size());

        // one of the two teas comes back as a return order
        presenter.offlineCashPayRetrunGoodsMakeOrder(param(ReturnGoodsSettleMakeOrderParam.class, "{shopId:1,userId:11,orderType:3,payWay:1,"
                + "originalOrderNo:'" + made.getOrderNo() + "',refundAmount:3.5,detailList:[{commodityId:101,count:1,refundCount:1,price:3.5}]}"));
        // A return order's number is expected to start with "TH".
        CashierSettleOrderModel returned = v.ok("offlineCashPayRetrunGoodsMakeOrder");
        assertTrue(returned.getOrderNo().startsWith("TH"));
        // Filtering by the sale's order number returns the original sale, which now shows the 3.5
        // refunded.
        presenter.queryOrders(param(QueryOrderParam.class, "{shopId:1,page:1,size:20,orderNo:'" + made.getOrderNo() + "'}"));
        assertEquals(3.5, v.<PageModel<OrderModel>>ok("queryOrders").getList().get(0).getRefundAmount(), 0.001);

        // more than what is left of the line is refused
        presenter.offlineCashPayRetrunGoodsMakeOrder(param(ReturnGoodsSettleMakeOrderParam.class, "{shopId:1,userId:11,orderType:3,payWay:1,"
                + "originalOrderNo:'" + made.getOrderNo() + "',refundAmount:7.0,detailList:[{commodityId:101,count:2,refundCount:2,price:3.5}]}"));
        // Two teas were sold and one was returned, so returning two more exceeds what is left; the
        // first Fail argument is the code 40004.
        assertEquals(40004, v.fail("offlineCashPayRetrunGoodsMakeOrder")[0]);
    }

    @Test
    public void permissionsSavedAndTicketConfigurationLoaded() {
        // Here the view is the UserPermissionManager singleton, so the result goes to the LitePal
        // table rather than the recorder, and the test polls the database.
        new CashierDeskPreseterImpl(RepositoryNetManagerImpl.getRepositoryManager().getCashierDeskRepository(), UserPermissionManager.getInstance())
                .queryUserPermission(param(QueryUserPermissionParam.class, "{shopId:'1',userId:'11',type:'2'}"));
        // Waits until exactly five permission rows exist for shop 1 and user 11.
        await(() -> DataSupport.where("shopId = ? and userId = ?", "1", "11").count(UserPermissionEntity.class) == 5);
        List<UserPermissionEntity> saved = DataSupport.where("userId = ?", "11").order("id").find(UserPermissionEntity.class);
        // Ordered by id, the first saved row is expected to be the member-register permission.
        assertEquals("MEMBER_USE_MEMBER_REGISTER", saved.get(0).getPermissionCode());

        // the first read finds no cache and starts the query; the attributes in shop 1's sale template (type 1) are switched on, all but the member phone (16)
        TicketConfigureHelper.getInstance().clean(); // earlier tests' screens may have filled the shared cache
        TicketConfigureHelper helper = TicketConfigureHelper.getInstance();
        assertTrue(helper.getConfigure().isEmpty());
        // Waits for both a filled configuration and the helper's own finished flag, not just the
        // first.
        await(() -> !helper.getConfigure().isEmpty() && helper.isQueryRequestFinish());
        for (TicketTemplateAttrModel attr : helper.getConfigure()) {
            if (attr.getType() == 1) assertEquals(attr.getId() == 16 ? 0 : 1, attr.getStatus());
        }
        // The advertising texts come from the same loaded configuration.
        assertEquals("Top ad text", helper.getTopAdText());
        assertEquals("Bottom ad text", helper.getBottomAdText());
    }
}
