/*
 * Keeps the app's option lists for menus and filters in static fields, shared by every caller in
 * the process. The rest of the app fills each list through its setter, and screens read it back
 * through the matching getter. Most getters build a new list of clones, so a caller can add,
 * remove or reorder entries without touching the stored list. The invalid-reason, delete-reason
 * and area lists are the exceptions: their getters hand back the stored reference.
 * getMenuByParentValue is a separate filter that works on whatever list it is given.
 */
package nortalix.puxiansheng.com.widget.view.menu;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nortalix.puxiansheng.com.entity.Menu;
import nortalix.puxiansheng.com.widget.CityBean;
import nortalix.puxiansheng.com.widget.Toaster;

/**
 * Has only static members, so its state is global to the process. A setter called anywhere
 * replaces the list every later getter sees.
 */
public class MenuHelper {

	/**
	 * Public codes 0, 1 and 2 for the customer-category, date and sort kinds. This class links no
	 * list to any of them.
	 */
	public static final int TYPE_CUSTOMER_CATEGORY = 0;
	public static final int TYPE_DATE = 1;
	public static final int TYPE_SORT = 2;

	/**
	 * Every field starts as an empty list, so a getter called before its setter returns an empty
	 * result instead of failing. A setter that passes null removes that protection for the cloning
	 * getters, whose for-each loop then throws NullPointerException.
	 */
	private static ArrayList<Menu> areaMenu = new ArrayList<>();
	/**
	 * Holds CityBean objects rather than Menu. Its getter returns this exact list with no copy.
	 */
	private static ArrayList<CityBean> areaList = new ArrayList<>();
	private static ArrayList<Menu> industryMenu = new ArrayList<>();
	private static ArrayList<Menu> managementTypeMenu = new ArrayList<>();
	private static ArrayList<Menu> managementStatus = new ArrayList<>();
	private static ArrayList<Menu> customerStatusMenu = new ArrayList<>();
	private static ArrayList<Menu> customerRankingMenu = new ArrayList<>();
	private static ArrayList<Menu> customerTypeMenu = new ArrayList<>();
	private static ArrayList<Menu> customerSourceMenu = new ArrayList<>();
	private static ArrayList<Menu> customerIdentityMenu = new ArrayList<>();
	/**
	 * Read through getCustomerDataType, which clones it like most other lists.
	 */
	private static ArrayList<Menu> customerDataType = new ArrayList<>();
	private static ArrayList<Menu> paymentTermMenu = new ArrayList<>();
	private static ArrayList<Menu> paymentTypeMenu = new ArrayList<>();
	private static ArrayList<Menu> serviceChargeMenu = new ArrayList<>();
	private static ArrayList<Menu> payOffMenu = new ArrayList<>();
	private static ArrayList<Menu> assignmentSourceMenu = new ArrayList<>();
	private static ArrayList<Menu> sortByLastUpdateMenu = new ArrayList<>();
	private static ArrayList<Menu> sortByLastTrackingMenu = new ArrayList<>();
	private static ArrayList<Menu> sortByNextTrackingMenu = new ArrayList<>();
	private static ArrayList<Menu> renewChargeMenu = new ArrayList<>();
	private static ArrayList<Menu> timeByInsertMenu = new ArrayList<>();
	private static ArrayList<Menu> timeByLastTrackingMenu = new ArrayList<>();
	private static ArrayList<Menu> timeByNextTrackingMenu = new ArrayList<>();
	private static ArrayList<Menu> timeByPayOffMenu = new ArrayList<>();
	private static ArrayList<Menu> timeByCollection = new ArrayList<>();
	private static ArrayList<Menu> runningStatusMenu = new ArrayList<>();
	private static ArrayList<Menu> transactionStatusMenu = new ArrayList<>();
	private static ArrayList<Menu> invalidReasonMenu = new ArrayList<>();
	/**
	 * This field and invalidReasonMenu are the only Menu lists whose getters return the stored
	 * reference instead of a cloned copy.
	 */
	private static ArrayList<Menu> deleteReasonMenu = new ArrayList<>();

	/**
	 * The next four groups each hold three separate lists: category, time and sort. The groups
	 * serve transfer, track, resource-pool and search orders, and each list has its own getter and
	 * setter.
	 */
	private static ArrayList<Menu> ordersOfTransferCategoryMenus = new ArrayList<>();
	private static ArrayList<Menu> ordersOfTransferTimeMenus = new ArrayList<>();
	private static ArrayList<Menu> ordersOfTransferSortMenus = new ArrayList<>();

	private static ArrayList<Menu> ordersOfTrackCategoryMenus = new ArrayList<>();
	private static ArrayList<Menu> ordersOfTrackTimeMenus = new ArrayList<>();
	private static ArrayList<Menu> ordersOfTrackSortMenus = new ArrayList<>();

	private static ArrayList<Menu> ordersOfResPoolCategoryMenus = new ArrayList<>();
	private static ArrayList<Menu> ordersOfResPoolTimeMenus = new ArrayList<>();
	private static ArrayList<Menu> ordersOfResPoolSortMenus = new ArrayList<>();

	private static ArrayList<Menu> ordersOfSearchCategoryMenus = new ArrayList<>();
	private static ArrayList<Menu> ordersOfSearchTimeMenus = new ArrayList<>();
	private static ArrayList<Menu> ordersOfSearchSortMenus = new ArrayList<>();

	/**
	 * Copies each stored Menu through clone() into a new list in the same order. For example, with
	 * three stored items the caller gets three new objects. Removing one from the result still
	 * leaves three in the store.
	 */
	public static ArrayList<Menu> getTimeByCollection() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : timeByCollection) {
			// If clone() throws here, the exception escapes to the caller. Only
			// getOrdersOfTransferCategoryMenus catches such failures.
			menus.add((Menu) menu.clone());
		}
		return menus;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes go straight into the shared
	 * state. When the field is null, a new empty list is returned but not stored, so anything
	 * added to it is lost.
	 */
	public static ArrayList<Menu> getInvalidReasonMenu() {
		return invalidReasonMenu == null ? new ArrayList<Menu>() : invalidReasonMenu;
	}
	/**
	 * Stores the caller's reference without copying. Later edits to that list by the caller show
	 * up in every later getter result.
	 */
	public static void setInvalidReasonMenu(ArrayList<Menu> invalidReasonMenu) {
		MenuHelper.invalidReasonMenu = invalidReasonMenu;
	}
	/**
	 * Behaves like getInvalidReasonMenu: the stored reference is returned, or an unsaved empty
	 * list when the field is null.
	 */
	public static ArrayList<Menu> getDeleteReasonMenu() {
		return deleteReasonMenu == null ? new ArrayList<Menu>() : deleteReasonMenu;
	}
	public static void setDeleteReasonMenu(ArrayList<Menu> deleteReasonMenu) {
		MenuHelper.deleteReasonMenu = deleteReasonMenu;
	}
	/**
	 * Uses the same clone-per-item copy as getTimeByCollection.
	 */
	public static ArrayList<Menu> getCustomerDataType() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : customerDataType) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	/**
	 * Replaces the whole list. An earlier copy already handed out by the getter keeps its old
	 * contents.
	 */
	public static void setCustomerDataType(ArrayList<Menu> customerDataType) {
		MenuHelper.customerDataType = customerDataType;
	}

	/**
	 * Replaces the list read by getTimeByCollection. Results already returned are separate copies,
	 * so they are not affected.
	 */
	public static void setTimeByCollection(ArrayList<Menu> timeByCollection) {
		MenuHelper.timeByCollection = timeByCollection;
	}
	/**
	 * Uses the same cloning copy. Editing the result never reaches timeByPayOffMenu.
	 */
	public static ArrayList<Menu> getTimeByPayOffMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : timeByPayOffMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setTimeByPayOffMenu(ArrayList<Menu> timeByPayOffMenu) {
		MenuHelper.timeByPayOffMenu = timeByPayOffMenu;
	}

	public static ArrayList<Menu> getTimeByNextTrackingMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : timeByNextTrackingMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}
	/**
	 * Uses the same cloning copy. An empty stored list gives an empty result.
	 */
	public static ArrayList<Menu> getRenewChargeMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : renewChargeMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setRenewChargeMenu(ArrayList<Menu> renewChargeMenu) {
		MenuHelper.renewChargeMenu = renewChargeMenu;
	}

	public static void setTimeByNextTrackingMenu(ArrayList<Menu> timeByNextTrackingMenu) {
		MenuHelper.timeByNextTrackingMenu = timeByNextTrackingMenu;
	}

	/**
	 * Uses the same cloning copy as the other time lists.
	 */
	public static ArrayList<Menu> getTimeByLastTrackingMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : timeByLastTrackingMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setTimeByLastTrackingMenu(ArrayList<Menu> timeByLastTrackingMenu) {
		MenuHelper.timeByLastTrackingMenu = timeByLastTrackingMenu;
	}

	public static ArrayList<Menu> getTimeByInsertMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : timeByInsertMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setTimeByInsertMenu(ArrayList<Menu> timeByInsertMenu) {
		MenuHelper.timeByInsertMenu = timeByInsertMenu;
	}

	public static ArrayList<Menu> getSortByNextTrackingMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : sortByNextTrackingMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setSortByNextTrackingMenu(ArrayList<Menu> sortByNextTrackingMenu) {
		MenuHelper.sortByNextTrackingMenu = sortByNextTrackingMenu;
	}

	public static ArrayList<Menu> getSortByLastTrackingMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : sortByLastTrackingMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setSortByLastTrackingMenu(ArrayList<Menu> sortByLastTrackingMenu) {
		MenuHelper.sortByLastTrackingMenu = sortByLastTrackingMenu;
	}

	/**
	 * Uses the same cloning copy. Each call makes a fresh list, so two calls never share objects.
	 */
	public static ArrayList<Menu> getSortByLastUpdateMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : sortByLastUpdateMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setSortByLastUpdateMenu(ArrayList<Menu> sortByLastUpdateMenu) {
		MenuHelper.sortByLastUpdateMenu = sortByLastUpdateMenu;
	}

	public static ArrayList<Menu> getAssignmentSourceMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : assignmentSourceMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setAssignmentSourceMenu(ArrayList<Menu> assignmentSourceMenu) {
		MenuHelper.assignmentSourceMenu = assignmentSourceMenu;
	}

	/**
	 * Uses the same cloning copy.
	 */
	public static ArrayList<Menu> getServiceChargeMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : serviceChargeMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setServiceChargeMenu(ArrayList<Menu> serviceChargeMenu) {
		MenuHelper.serviceChargeMenu = serviceChargeMenu;
	}

	public static ArrayList<Menu> getPaymentTypeMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : paymentTypeMenu) {
			// Writes each stored item to the log at error level under the tag "onlineCheck", using
			// the item's string form. It does this on every call, before cloning.
			Log.e("onlineCheck","getPaymentTypeMenu = "+menu);
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setPaymentTypeMenu(ArrayList<Menu> paymentTypeMenu) {
		MenuHelper.paymentTypeMenu = paymentTypeMenu;
	}

	public static ArrayList<Menu> getPaymentTermMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : paymentTermMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setPaymentTermMenu(ArrayList<Menu> paymentTermMenu) {
		MenuHelper.paymentTermMenu = paymentTermMenu;
	}

	/**
	 * This is the only cloning getter that checks its field for null. It returns null in that
	 * case, so callers must handle a null result as well as an empty one.
	 */
	public static ArrayList<Menu> getAreaMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		// The result list is created before this check, so on a null field the new list is simply
		// dropped.
		if (areaMenu == null)
			return null;
		for (Menu menu : areaMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setAreaMenu(ArrayList<Menu> areaMenu) {
		MenuHelper.areaMenu = areaMenu;
	}

	public static ArrayList<Menu> getIndustryMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : industryMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	/**
	 * Keeps the given reference. getAreaList returns this same object, so a caller's later changes
	 * to it are seen everywhere.
	 */
	public static void setAreaList(ArrayList<CityBean> areaList) {
		MenuHelper.areaList = areaList;
	}

	/**
	 * Returns the shared list with no copy and no null check. It is null only if setAreaList was
	 * given null.
	 */
	public static ArrayList<CityBean> getAreaList() {
		return areaList;
	}

	public static void setIndustryMenu(ArrayList<Menu> industryMenu) {
		MenuHelper.industryMenu = industryMenu;
	}

	public static ArrayList<Menu> getManagementTypeMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : managementTypeMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setManagementTypeMenu(ArrayList<Menu> managementTypeMenu) {
		MenuHelper.managementTypeMenu = managementTypeMenu;
	}

	public static ArrayList<Menu> getManagementStatus() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : managementStatus) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setManagementStatus(ArrayList<Menu> managementStatus) {
		MenuHelper.managementStatus = managementStatus;
	}

	public static ArrayList<Menu> getCustomerStatusMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : customerStatusMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setCustomerStatusMenu(ArrayList<Menu> customerStatusMenu) {
		MenuHelper.customerStatusMenu = customerStatusMenu;
	}

	public static ArrayList<Menu> getCustomerRankingMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : customerRankingMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setCustomerRankingMenu(ArrayList<Menu> customerRankingMenu) {
		MenuHelper.customerRankingMenu = customerRankingMenu;
	}

	public static ArrayList<Menu> getCustomerTypeMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : customerTypeMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setCustomerTypeMenu(ArrayList<Menu> customerTypeMenu) {
		MenuHelper.customerTypeMenu = customerTypeMenu;
	}

	public static ArrayList<Menu> getCustomerSourceMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : customerSourceMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setCustomerSourceMenu(ArrayList<Menu> customerSourceMenu) {
		MenuHelper.customerSourceMenu = customerSourceMenu;
	}

	public static ArrayList<Menu> getCustomerIdentityMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : customerIdentityMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setCustomerIdentityMenu(ArrayList<Menu> customerIdentityMenu) {
		MenuHelper.customerIdentityMenu = customerIdentityMenu;
	}

	public static ArrayList<Menu> getPayOffMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : payOffMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setPayOffMenu(ArrayList<Menu> payOffMenu) {
		MenuHelper.payOffMenu = payOffMenu;
	}

	/**
	 * Returns the items of menus whose parent value equals parentValue, keeping their original
	 * order. For example, items with parent values 1, 2 and 1 and a parentValue of 1 give the
	 * first and third items. These are the same objects, not clones, so editing them changes the
	 * source list. A null menus argument throws.
	 */
	public static List<Menu> getMenuByParentValue(int parentValue, List<Menu> menus) {
		List<Menu> mList = new ArrayList<>();
		for (Menu menu : menus) {
			// Compared with ==. A match adds the item itself to mList.
			if (menu.getParentValue() == parentValue)
				mList.add(menu);
		}
		return mList;

	}

	/**
	 * Replaces the running-status list. getRunningStatusMenu clones from whatever this stores.
	 */
	public static void setRunningStatusMenu(ArrayList<Menu> runningStatusMenu) {
		MenuHelper.runningStatusMenu = runningStatusMenu;
	}

	public static ArrayList<Menu> getRunningStatusMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : runningStatusMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setTransactionStatusMenu(ArrayList<Menu> transactionStatusMenu) {
		MenuHelper.transactionStatusMenu = transactionStatusMenu;
	}

	/**
	 * Uses the same cloning copy.
	 */
	public static ArrayList<Menu> getTransactionStatusMenu() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : transactionStatusMenu) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}


	/**
	 * This is the only getter that catches failures. A null stored list or a throwing clone()
	 * shows a toast and returns whatever had been copied so far, which may be empty or only part
	 * of the list.
	 */
	public static ArrayList<Menu> getOrdersOfTransferCategoryMenus() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		try {
			for (Menu menu : ordersOfTransferCategoryMenus) {
				menus.add((Menu) menu.clone());
			}
		}catch (Exception e){
			Toaster.show("资源加载异常,请重启APP尝试.");
		}
		return menus;
	}

	/**
	 * Passing null here does not break the getter: the next read shows the toast and returns an
	 * empty list.
	 */
	public static void setOrdersOfTransferCategoryMenus(ArrayList<Menu> ordersOfTransferCategoryMenus) {
		MenuHelper.ordersOfTransferCategoryMenus = ordersOfTransferCategoryMenus;
	}

	public static ArrayList<Menu> getOrdersOfTransferTimeMenus() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : ordersOfTransferTimeMenus) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setOrdersOfTransferTimeMenus(ArrayList<Menu> ordersOfTransferTimeMenus) {
		MenuHelper.ordersOfTransferTimeMenus = ordersOfTransferTimeMenus;
	}

	public static ArrayList<Menu> getOrdersOfTransferSortMenus() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : ordersOfTransferSortMenus) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setOrdersOfTransferSortMenus(ArrayList<Menu> ordersOfTransferSortMenus) {
		MenuHelper.ordersOfTransferSortMenus = ordersOfTransferSortMenus;
	}

	/**
	 * From here to the end, every getter makes the same unguarded clone copy. A null field makes
	 * it throw.
	 */
	public static ArrayList<Menu> getOrdersOfTrackCategoryMenus() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : ordersOfTrackCategoryMenus) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setOrdersOfTrackCategoryMenus(ArrayList<Menu> ordersOfTrackCategoryMenus) {
		MenuHelper.ordersOfTrackCategoryMenus = ordersOfTrackCategoryMenus;
	}

	public static ArrayList<Menu> getOrdersOfTrackTimeMenus() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : ordersOfTrackTimeMenus) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setOrdersOfTrackTimeMenus(ArrayList<Menu> ordersOfTrackTimeMenus) {
		MenuHelper.ordersOfTrackTimeMenus = ordersOfTrackTimeMenus;
	}

	public static ArrayList<Menu> getOrdersOfTrackSortMenus() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : ordersOfTrackSortMenus) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setOrdersOfTrackSortMenus(ArrayList<Menu> ordersOfTrackSortMenus) {
		MenuHelper.ordersOfTrackSortMenus = ordersOfTrackSortMenus;
	}

	/**
	 * Uses the same cloning copy for the resource-pool category list.
	 */
	public static ArrayList<Menu> getOrdersOfResPoolCategoryMenus() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : ordersOfResPoolCategoryMenus) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setOrdersOfResPoolCategoryMenus(ArrayList<Menu> ordersOfResPoolCategoryMenus) {
		MenuHelper.ordersOfResPoolCategoryMenus = ordersOfResPoolCategoryMenus;
	}

	public static ArrayList<Menu> getOrdersOfResPoolTimeMenus() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : ordersOfResPoolTimeMenus) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setOrdersOfResPoolTimeMenus(ArrayList<Menu> ordersOfResPoolTimeMenus) {
		MenuHelper.ordersOfResPoolTimeMenus = ordersOfResPoolTimeMenus;
	}

	public static ArrayList<Menu> getOrdersOfResPoolSortMenus() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : ordersOfResPoolSortMenus) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setOrdersOfResPoolSortMenus(ArrayList<Menu> ordersOfResPoolSortMenus) {
		MenuHelper.ordersOfResPoolSortMenus = ordersOfResPoolSortMenus;
	}

	/**
	 * Uses the same cloning copy for the search category list.
	 */
	public static ArrayList<Menu> getOrdersOfSearchCategoryMenus() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : ordersOfSearchCategoryMenus) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setOrdersOfSearchCategoryMenus(ArrayList<Menu> ordersOfSearchCategoryMenus) {
		MenuHelper.ordersOfSearchCategoryMenus = ordersOfSearchCategoryMenus;
	}

	public static ArrayList<Menu> getOrdersOfSearchTimeMenus() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : ordersOfSearchTimeMenus) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	public static void setOrdersOfSearchTimeMenus(ArrayList<Menu> ordersOfSearchTimeMenus) {
		MenuHelper.ordersOfSearchTimeMenus = ordersOfSearchTimeMenus;
	}

	/**
	 * Uses the same cloning copy. This is the last of the twelve order lists.
	 */
	public static ArrayList<Menu> getOrdersOfSearchSortMenus() {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		for (Menu menu : ordersOfSearchSortMenus) {
			menus.add((Menu) menu.clone());
		}
		return menus;
	}

	/**
	 * Replaces the search sort list. Copies handed out earlier are left unchanged.
	 */
	public static void setOrdersOfSearchSortMenus(ArrayList<Menu> ordersOfSearchSortMenus) {
		MenuHelper.ordersOfSearchSortMenus = ordersOfSearchSortMenus;
	}
}
