/*
 * Tests the place-picking screens on top of PlacesTestBase. The area picker must return a
 * province, city and district chain, or the located city. The address book must add addresses, set
 * the default, edit and delete. The order address screen must return the edited contact and a
 * searched place. The tests share pickPlace and rowText. pickPlace leaves the caller holding the
 * map picker's result, so fields read after it come from the picked place. The address-book steps
 * depend on the server keeping the addresses between screens.
 */
package com.melrovio.bmt.activity.comm;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrovio.bmt.PlacesTestBase;
import com.melrovio.bmt.R;
import com.melrovio.bmt.activity.map.SelectMapLocationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The place jobs of the comm screens: area picker, address book, an order's address. */
public class PlacesJobsTest extends PlacesTestBase {

    /**
     * The row must already be laid out, or findViewHolderForAdapterPosition returns null.
     */
    private static String rowText(Activity screen, int position, int id) {
        RecyclerView list = screen.findViewById(R.id.rv);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Opens the map picker from the screen and takes the place the search finds for the keyword. */
    private static void pickPlace(Activity caller, String keyword) {
        click(caller.findViewById(R.id.ll_address));
        SelectMapLocationActivity picker = openNext(caller, SelectMapLocationActivity.class);
        // A null keyword takes the first place of the picker's rv list without a search. Otherwise
        // the keyword is typed and the first search result is taken.
        if (keyword == null) {
            clickRow(picker, R.id.rv, 0);
        } else {
            type(picker.findViewById(R.id.et_keyword), keyword);
            clickRow(picker, R.id.rv_search, 0);
        }
        // The picker must finish on the pick, and returnResult then hands its result to the
        // caller.
        assertTrue(picker.isFinishing());
        returnResult(caller, picker);
    }

    @Test
    public void areaComesBackLevelByLevelOrAsTheLocatedCity() {
        SelectAreaActivity screen = open(SelectAreaActivity.class, new Intent());
        // Before any pick, the current area shows the located city.
        assertEquals("太原市", textOf(screen, R.id.tv_curr_area));
        // Rows are picked level by level: the second province, its first city, then that city's
        // second district. Each pick fills the next list.
        clickRow(screen, R.id.rv_p, 1);
        clickRow(screen, R.id.rv_c, 0);
        clickRow(screen, R.id.rv_a, 1);
        assertEquals("山西省 太原市 迎泽区", textOf(screen, R.id.tv_area));
        // After tv_back steps back a level, the submit returns the city level as name, province
        // code and city code, not the district.
        click(screen.findViewById(R.id.tv_back));
        click(screen.findViewById(R.id.tv_submit));
        assertEquals("太原市,140000,140100", shadowOf(screen).getResultIntent().getStringExtra("area"));

        SelectAreaActivity located = open(SelectAreaActivity.class, new Intent());
        // Tapping the located city returns its name alone, without codes.
        click(located.findViewById(R.id.tv_curr_area));
        assertEquals("太原市", shadowOf(located).getResultIntent().getStringExtra("area"));
    }

    @Test
    public void addressBookAddsEditsSetsTheDefaultAndDeletes() {
        signIn("0");
        ManageAddressActivity book = open(ManageAddressActivity.class, new Intent());
        // A new account starts with an empty book, shown by ll_empty.
        waitUntil(() -> book.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        // Two addresses are added the same way, and the later one ends up as the default.
        for (String name : new String[]{"张三", "李四"}) {
            click(book.findViewById(R.id.rl_right));
            NewAddressActivity add = openNext(book, NewAddressActivity.class);
            type(add.findViewById(R.id.et_name), name);
            type(add.findViewById(R.id.et_phone), "13800000000");
            click(add.findViewById(R.id.tv_submit));
            // Submitting without a place stops at the area check.
            assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
            pickPlace(add, null);
            // The picker's first place fills both the region line and the detail field.
            assertEquals("山西省太原市小店区", textOf(add, R.id.tv_address));
            assertEquals("长风街1号", textOf(add, R.id.et_address_details));
            click(add.findViewById(R.id.tv_submit));
            waitForAnswer(add);
            assertTrue(add.isFinishing());
        }
        ManageAddressActivity list = open(ManageAddressActivity.class, new Intent());
        // withRows waits until the reopened list has two rows.
        withRows(list.findViewById(R.id.rv), 2);
        // The list joins the region parts and the details with spaces, unlike the form's unspaced
        // region line.
        assertEquals("山西省 太原市 小店区 长风街1号", rowText(list, 0, R.id.tv_address_details));
        assertEquals("设为默认", rowText(list, 0, R.id.tv_default));
        // The second address added sits in row 1 and is the default.
        assertEquals("已设为默认", rowText(list, 1, R.id.tv_default));

        // Making row 0 the default moves the mark away from row 1, so one address holds it at a
        // time.
        click(((RecyclerView) list.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_default));
        waitUntil(() -> "已设为默认".equals(rowText(list, 0, R.id.tv_default)));
        assertEquals("设为默认", rowText(list, 1, R.id.tv_default));

        // Editing row 1 opens the form filled with that address, and only the name changes.
        click(((RecyclerView) list.findViewById(R.id.rv)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_modify));
        NewAddressActivity edit = openNext(list, NewAddressActivity.class);
        assertEquals("李四", textOf(edit, R.id.et_name));
        type(edit.findViewById(R.id.et_name), "王五");
        click(edit.findViewById(R.id.tv_submit));
        waitForAnswer(edit);
        assertTrue(edit.isFinishing());

        // Deleting row 0 asks for confirmation in a dialog. Once confirmed, one row remains: the
        // edited one.
        click(((RecyclerView) list.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delete));
        click(dialogView(list, "DialogCentreTipsConfirmTitle").findViewById(R.id.tv_confirm));
        withRows(list.findViewById(R.id.rv), 1);
        assertEquals("王五", rowText(list, 0, R.id.tv_name));
    }

    @Test
    public void orderAddressComesBackWithTheSearchedPlace() {
        // The screen starts from the order's current contact and place, passed as extras.
        Intent intent = new Intent().putExtra("name", "张三").putExtra("phone", "13800000000")
                .putExtra("address", "旧地址").putExtra("sdId", "110105").putExtra("latY", "39.9").putExtra("lngX", "116.4");
        OrderUpdateAddressActivity screen = open(OrderUpdateAddressActivity.class, intent);
        // A cleared name must block the submit with a toast and keep the screen open.
        type(screen.findViewById(R.id.et_name), "");
        click(screen.findViewById(R.id.tv_submit));
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(screen.findViewById(R.id.et_name), "李四");
        // The search picks the first result, and its place replaces the one from the extras.
        pickPlace(screen, "长风");
        type(screen.findViewById(R.id.et_address_details), "长风街1号东门2号仓");
        click(screen.findViewById(R.id.tv_submit));
        Intent result = shadowOf(screen).getResultIntent();
        // The result address is the picked place's region with the typed details appended, with no
        // separator. sdId becomes the picked place's code instead of the "110105" passed in.
        assertEquals("山西省太原市小店区长风街1号东门2号仓", result.getStringExtra("address"));
        assertEquals("140105", result.getStringExtra("sdId"));
        assertEquals("李四", result.getStringExtra("name"));
        // latY must equal the text form of the double LAT + 0.01, not the "39.9" passed in.
        assertEquals(String.valueOf(LAT + 0.01), result.getStringExtra("latY"));
    }
}
