/*
 * Builds the scrolling list a user picks an expense category from: category rows mixed with header
 * rows, whose names start with the marker "[header]". The constructor merges per-income-source
 * name lists into data from the current user's profile. applyFilter then assembles filteredData
 * from the recent, custom, team and default categories, either in full or narrowed by a
 * case-insensitive substring. getItemViewType, onCreateViewHolder and onBindViewHolder all index
 * into filteredData by position, so it must be rebuilt before the view asks for rows. Tapping a
 * row posts a CategorySelectedEvent and records the name as recent; the remove icon deletes a
 * custom category, sends the whole user to the server through updateProfile and posts a
 * CategoryRemovedEvent.
 */
package com.galsatix.ui.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galsatix.GalsatixApplication;
import com.galsatix.R;
import com.galsatix.events.CategoryRemovedEvent;
import com.galsatix.events.CategorySelectedEvent;
import com.galsatix.manager.RemoteApi;
import com.galsatix.models.InstanceData;
import com.galsatix.models.TransactionCategory;
import com.galsatix.models.User;
import com.galsatix.utils.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user is read from InstanceData at construction, in every applyFilter call and at every bind.
 * A profile replaced by updateProfile is therefore picked up by the next filter or bind, but the
 * click listeners keep the user object they captured when the row was bound.
 */
public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    /**
     * Maps each default category name to help text shown in a dialog; an empty string means the
     * row gets no question icon. A row click also uses containsKey on this map to decide whether a
     * name is a built-in default. Every default name must therefore stay a key here even when its
     * text is empty, or picking it would be reported as custom. Double-brace initialisation
     * creates an anonymous HashMap subclass for each adapter instance.
     */
    private final Map<String, String> expenseCategoryTooltips =
        new HashMap<String, String>() {{
            put("Gasoline", "This is a vehicle related expense included in the Standard Mileage Rate. Keep track to compare against the Actual Expense Method at the end of the year.");
            put("Car Maintenance and Repairs", "This is a vehicle related expense included in the Standard Mileage Rate. Keep track to compare against the Actual Expense Method at the end of the year.");
            put("Car Lease Payments", "This is a vehicle related expense included in the Standard Mileage Rate. Keep track to compare against the Actual Expense Method at the end of the year.");
            put("Parking Fees and Tolls", "These are deductible even if you are using the Standard Mileage Rate.");
            put("In Car Entertainment", "This is a vehicle related expense included in the Standard Mileage Rate. Keep track to compare against the Actual Expense Method at the end of the year.");
            put("Car Wash / Cleaning", "This is a vehicle related expense included in the Standard Mileage Rate. Keep track to compare against the Actual Expense Method at the end of the year.");
            put("Garage Rent", "This is a vehicle related expense included in the Standard Mileage Rate. Keep track to compare against the Actual Expense Method at the end of the year.");
            put("Snacks & Drinks for Clients (50%)", "This includes things like water, candy, and other amenities for your clients. Unfortunately you cannot expense personal meals such as lunch by yourself.");
            put("Other Vehicle Related Expenses", "This is a vehicle related expense included in the Standard Mileage Rate. Keep track to compare against the Actual Expense Method at the end of the year.");
            put("Car Insurance", "This is a vehicle related expense included in the Standard Mileage Rate. Keep track to compare against the Actual Expense Method at the end of the year.");
            put("Mobile Phone Plan", "Business portion only");
            put("Electronics (Phone, Laptop, etc.)", "Business portion only");
            put("Software", "Business portion only");
            put("Tools", "Business portion only");
            put("Business Travel", "Flights, hotels, etc.");
            put("Office Expenses", "Business portion only");
            put("Advertising and Marketing", "");
            put("Legal / Professional Services", "");
            put("Professional Dues and Fees", "");
            put("Postage, Packaging, and Shipping", "");
            put("Business Gifts (Up to $25)", "");
            put("Business Meals & Entertainment", "This is 50% of a business related meal. You cannot expense personal meals such as lunch by yourself.");
            put("Referral and Commission Fees", "");
            put("Retirement Plan Contributions", "");
            put("Professional Journal Subscriptions", "");
            put("Real Estate Franchise Fees", "");
            put("Cleaning", "");
            put("Non-vehicle Related Insurance", "");
            put("Loan Interest (Small business, etc.)", "");
            put("Inventory", "");
            put("Supplies", "");
            put("Home Office Deductions", "");
            put("Depreciation and Section 179", "If this is a vehicle related depreciation expense, it is already reflected in the Standard Mileage Rate and cannot be claimed here.");
            put("Education and Training", "");
            put("Other Business Expenses", "");
        }
    };

    /**
     * Icon resource for each default category name, looked up by exact, case-sensitive name in
     * onBindViewHolder. Names with no entry, such as custom, recent or team names that don't match
     * a default letter for letter, get the generic pin drawable.
     */
    private final Map<String, Integer> expenseImages =
        new HashMap<String, Integer>() {{
            put("Gasoline", R.drawable.ic_cat_gasoline);
            put("Car Maintenance and Repairs", R.drawable.ic_cat_car_maintenance);
            put("Car Lease Payments", R.drawable.ic_cat_car_lease);
            put("Parking Fees and Tolls", R.drawable.ic_cat_parking_fees);
            put("In Car Entertainment", R.drawable.ic_cat_in_car_entertainment);
            put("Car Wash / Cleaning", R.drawable.ic_cat_car_wash);
            put("Garage Rent", R.drawable.ic_cat_garage_rent);
            put("Snacks & Drinks for Clients (50%)", R.drawable.ic_cat_snacks_drinks);
            put("Other Vehicle Related Expenses", R.drawable.ic_cat_other_vehicle);
            put("Car Insurance", R.drawable.ic_cat_car_insurance);
            put("Mobile Phone Plan", R.drawable.ic_mobile_phone);
            put("Electronics (Phone, Laptop, etc.)", R.drawable.ic_cat_electronics);
            put("Software", R.drawable.ic_cat_software);
            put("Tools", R.drawable.ic_cat_tools);
            put("Business Travel", R.drawable.ic_cat_business_travel);
            put("Office Expenses", R.drawable.ic_cat_office_expenses);
            put("Advertising and Marketing", R.drawable.ic_cat_advertising);
            put("Legal / Professional Services", R.drawable.ic_cat_legal);
            put("Professional Dues and Fees", R.drawable.ic_cat_professional);
            put("Postage, Packaging, and Shipping", R.drawable.ic_cat_postage_packaging);
            put("Business Gifts (Up to $25)", R.drawable.ic_cat_business_gifts);
            put("Business Meals & Entertainment", R.drawable.ic_cat_business_meals);
            put("Referral and Commission Fees", R.drawable.ic_cat_referral);
            put("Retirement Plan Contributions", R.drawable.ic_cat_retirement_plan);
            put("Professional Journal Subscriptions", R.drawable.ic_cat_professional_journal);
            put("Real Estate Franchise Fees", R.drawable.ic_cat_real_estate);
            put("Cleaning", R.drawable.ic_cat_cleaning);
            put("Non-vehicle Related Insurance", R.drawable.ic_cat_insurance);
            put("Loan Interest (Small business, etc.)", R.drawable.ic_loan_interest);
            put("Inventory", R.drawable.ic_cat_inventory);
            put("Supplies", R.drawable.ic_cat_supplies);
            put("Home Office Deductions", R.drawable.ic_cat_home_office);
            put("Depreciation and Section 179", R.drawable.ic_cat_depreciation);
            put("Education and Training", R.drawable.ic_cat_education);
            put("Other Business Expenses", R.drawable.ic_cat_other);
        }
    };

    /**
     * Used when a non-team user's incomeSources is null or empty, and when a source is "Other" or
     * unrecognised. Every per-source list below takes its names from this one. Arrays.asList
     * returns a fixed-size list and the constructor may assign this list to data as it is, so code
     * must not add elements to data or remove them.
     */
    private final List<TransactionCategory> defaultExpenseCategories
        = Arrays.asList(new TransactionCategory("Gasoline"),
                        new TransactionCategory("Car Maintenance and Repairs"),
                        new TransactionCategory("Car Lease Payments"),
                        new TransactionCategory("Parking Fees and Tolls"),
                        new TransactionCategory("In Car Entertainment"),
                        new TransactionCategory("Car Wash / Cleaning"),
                        new TransactionCategory("Garage Rent"),
                        new TransactionCategory("Snacks & Drinks for Clients (50%)"),
                        new TransactionCategory("Other Vehicle Related Expenses"),
                        new TransactionCategory("Car Insurance"),
                        new TransactionCategory("Mobile Phone Plan"),
                        new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
                        new TransactionCategory("Software"),
                        new TransactionCategory("Tools"),
                        new TransactionCategory("Business Travel"),
                        new TransactionCategory("Office Expenses"),
                        new TransactionCategory("Advertising and Marketing"),
                        new TransactionCategory("Legal / Professional Services"),
                        new TransactionCategory("Professional Dues and Fees"),
                        new TransactionCategory("Postage, Packaging, and Shipping"),
                        new TransactionCategory("Business Gifts (Up to $25)"),
                        new TransactionCategory("Business Meals & Entertainment"),
                        new TransactionCategory("Referral and Commission Fees"),
                        new TransactionCategory("Retirement Plan Contributions"),
                        new TransactionCategory("Professional Journal Subscriptions"),
                        new TransactionCategory("Real Estate Franchise Fees"),
                        new TransactionCategory("Cleaning"),
                        new TransactionCategory("Non-vehicle Related Insurance"),
                        new TransactionCategory("Loan Interest (Small business, etc.)"),
                        new TransactionCategory("Inventory"),
                        new TransactionCategory("Supplies"),
                        new TransactionCategory("Home Office Deductions"),
                        new TransactionCategory("Depreciation and Section 179"),
                        new TransactionCategory("Education and Training"),
                        new TransactionCategory("Other Business Expenses"));


    /**
     * Per-source subset picked by the first case of the constructor's switch. It keeps the whole
     * vehicle group, including In Car Entertainment and the client snacks entry. Compared with the
     * default list it lacks Tools, Business Travel, Office Expenses, Advertising, Postage, gifts,
     * meals, referral, journal, franchise, Cleaning, Loan Interest, Inventory and Home Office.
     */
    private final List<TransactionCategory> uberExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("In Car Entertainment"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Snacks & Drinks for Clients (50%)"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));

    /**
     * Same names in the same order as the previous list, picked by the next switch case; as
     * separate fields, editing one does not change the other.
     */
    private final List<TransactionCategory> lyftExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("In Car Entertainment"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Snacks & Drinks for Clients (50%)"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));

    /**
     * Compared with the first per-source list, it drops In Car Entertainment and the client snacks
     * entry and adds Tools, Office Expenses, Advertising, Postage, Loan Interest and Home Office
     * Deductions. It still lacks Business Travel, gifts, meals, referral, journal, franchise,
     * Cleaning and Inventory.
     */
    private final List<TransactionCategory> taskrabbitExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));

    /**
     * Equals the first per-source list without In Car Entertainment and the client snacks entry.
     * The next list, and the one right after the list that starts with Car Insurance, hold the
     * same names in the same order.
     */
    private final List<TransactionCategory> doordashExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));

    /**
     * Identical in names and order to the previous list.
     */
    private final List<TransactionCategory> instacartExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));

    /**
     * The only per-source list without Gasoline and the rest of the vehicle group except Car
     * Insurance. It adds travel, office, advertising, gifts, meals, referral, journal, Cleaning,
     * Loan Interest and Home Office entries, but it has no Tools, Postage, Inventory or franchise
     * entry.
     */
    private final List<TransactionCategory> airbnbExpenseCategories
            = Arrays.asList(new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));

    /**
     * Same names and order as the two lists before the previous one.
     */
    private final List<TransactionCategory> postmatesExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));

    /**
     * The default list minus In Car Entertainment and Inventory. It is the only per-source list
     * that contains Real Estate Franchise Fees, so that name reaches data only through this case
     * or through the default list.
     */
    private final List<TransactionCategory> realEstateExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Snacks & Drinks for Clients (50%)"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Real Estate Franchise Fees"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));


    /**
     * The default list minus In Car Entertainment and Real Estate Franchise Fees; the next three
     * lists repeat it exactly.
     */
    private final List<TransactionCategory> creativeExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Snacks & Drinks for Clients (50%)"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Inventory"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));

    /**
     * Identical to the previous list.
     */
    private final List<TransactionCategory> photographyExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Snacks & Drinks for Clients (50%)"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Inventory"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));


    /**
     * Identical to the previous two lists; the constructor picks it for the "Employee" source.
     */
    private final List<TransactionCategory> directSalesExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Snacks & Drinks for Clients (50%)"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Inventory"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));


    /**
     * Identical to the previous three lists.
     */
    private final List<TransactionCategory> foodservicesExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Snacks & Drinks for Clients (50%)"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Inventory"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));

    /**
     * The previous list without Inventory; the next list repeats it exactly.
     */
    private final List<TransactionCategory> coachingExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Snacks & Drinks for Clients (50%)"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));

    /**
     * Identical to the previous list.
     */
    private final List<TransactionCategory> tutoringExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Snacks & Drinks for Clients (50%)"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));


    /**
     * The previous list without the client snacks entry; the next list repeats it exactly.
     */
    private final List<TransactionCategory> truckingExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));


    /**
     * Identical to the previous list.
     */
    private final List<TransactionCategory> religiousServicesExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Education and Training"),
            new TransactionCategory("Other Business Expenses"));



    /**
     * The default list minus Real Estate Franchise Fees and Education and Training, so unlike the
     * lists just above it contains In Car Entertainment, the snacks entry and Inventory. The next
     * three lists repeat it exactly.
     */
    private final List<TransactionCategory> insuranceExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("In Car Entertainment"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Snacks & Drinks for Clients (50%)"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Inventory"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Other Business Expenses"));


    /**
     * Identical to the previous list.
     */
    private final List<TransactionCategory> physicianExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("In Car Entertainment"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Snacks & Drinks for Clients (50%)"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Inventory"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Other Business Expenses"));

    /**
     * Identical to the previous two lists.
     */
    private final List<TransactionCategory> consultantExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("In Car Entertainment"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Snacks & Drinks for Clients (50%)"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Inventory"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Other Business Expenses"));

    /**
     * Identical to the previous three lists.
     */
    private final List<TransactionCategory> legalExpenseCategories
            = Arrays.asList(new TransactionCategory("Gasoline"),
            new TransactionCategory("Car Maintenance and Repairs"),
            new TransactionCategory("Car Lease Payments"),
            new TransactionCategory("Parking Fees and Tolls"),
            new TransactionCategory("In Car Entertainment"),
            new TransactionCategory("Car Wash / Cleaning"),
            new TransactionCategory("Garage Rent"),
            new TransactionCategory("Snacks & Drinks for Clients (50%)"),
            new TransactionCategory("Other Vehicle Related Expenses"),
            new TransactionCategory("Car Insurance"),
            new TransactionCategory("Mobile Phone Plan"),
            new TransactionCategory("Electronics (Phone, Laptop, etc.)"),
            new TransactionCategory("Software"),
            new TransactionCategory("Tools"),
            new TransactionCategory("Business Travel"),
            new TransactionCategory("Office Expenses"),
            new TransactionCategory("Advertising and Marketing"),
            new TransactionCategory("Legal / Professional Services"),
            new TransactionCategory("Professional Dues and Fees"),
            new TransactionCategory("Postage, Packaging, and Shipping"),
            new TransactionCategory("Business Gifts (Up to $25)"),
            new TransactionCategory("Business Meals & Entertainment"),
            new TransactionCategory("Referral and Commission Fees"),
            new TransactionCategory("Retirement Plan Contributions"),
            new TransactionCategory("Professional Journal Subscriptions"),
            new TransactionCategory("Cleaning"),
            new TransactionCategory("Non-vehicle Related Insurance"),
            new TransactionCategory("Loan Interest (Small business, etc.)"),
            new TransactionCategory("Inventory"),
            new TransactionCategory("Supplies"),
            new TransactionCategory("Home Office Deductions"),
            new TransactionCategory("Depreciation and Section 179"),
            new TransactionCategory("Other Business Expenses"));

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * ITEM_TYPE_REGULAR as a header.
     */
    final int ITEM_TYPE_HEADER = 0;
    final int ITEM_TYPE_REGULAR = 1;
    /**
     * Lower-cased copy of the last filter, with newlines removed. onBindViewHolder only tests it
     * for emptiness, to tell the full list from a search result, where position 0 holds the typed
     * text.
     */
    private String filter;
    /**
     * Default-section categories, built once in the constructor. Stays empty for team members and
     * when no user is loaded, which hides the Default Categories section.
     */
    private List<TransactionCategory> data = new ArrayList<>();
    /**
     * Rows currently displayed, header rows included. applyFilter replaces it with a new list on
     * every call, and every adapter callback indexes into it.
     */
    public List<TransactionCategory> filteredData;
    /**
     * Taken from the parent in onCreateViewHolder and used by the tooltip dialog, so it is null
     * until the first view holder has been created.
     */
    private Context context;

    /**
     * Merges two lists through a HashSet, so the result follows hash iteration order rather than
     * the order of either input. Duplicates collapse only as far as TransactionCategory's equals
     * and hashCode treat them as equal. For example, union(empty, list) returns the elements of
     * list but generally reordered, so even a single recognised source gives a Default section
     * ordered differently from its declared list. Neither input is modified.
     */
    private <T> List<T> union(List<T> list1, List<T> list2) {
        Set<T> set = new HashSet<>();
        set.addAll(list1);
        set.addAll(list2);
        return new ArrayList<>(set);
    }

    /**
     * Builds data once from the user's income sources, then runs applyFilter with the given text.
     * The filter must be non-null because applyFilter lower-cases it. Later changes to
     * incomeSources take effect only in a new adapter.
     */
    public CategoriesAdapter(String filter) {
        // May be null when no user is loaded; every branch below checks it before use.
        User user = InstanceData.getUser();
        // Team members and a missing user skip source merging entirely, and the fallback below
        // also excludes them, so their data stays empty.
        if (user != null && user.incomeSources != null && !user.isTeamMember()) {
            for (String source : user.incomeSources) {
                // A switch on a String compares with equals, so matching is exact and
                // case-sensitive; a source spelled any other way falls to the default case.
                switch (source) {
                    case "Uber":
                        data = union(data, uberExpenseCategories);
                        break;

                    case "Lyft":
                        data = union(data, lyftExpenseCategories);
                        break;
                    case "Taskrabbit":
                        data = union(data, taskrabbitExpenseCategories);
                        break;
                    case "Doordash":
                        data = union(data, doordashExpenseCategories);
                        break;
                    case "Instacart":
                        data = union(data, instacartExpenseCategories);
                        break;
                    case "Airbnb":
                        data = union(data, airbnbExpenseCategories);
                        break;
                    case "Postmates":
                        data = union(data, postmatesExpenseCategories);
                        break;
                    case "Real Estate":
                        data = union(data, realEstateExpenseCategories);
                        break;
                    case "Creative":
                        data = union(data, creativeExpenseCategories);
                        break;
                    case "Photography":
                        data = union(data, photographyExpenseCategories);
                        break;
                    // This source reuses the direct-sales list rather than a list of its own.
                    case "Employee":
                        data = union(data, directSalesExpenseCategories);
                        break;
                    case "Food Services":
                        data = union(data, foodservicesExpenseCategories);
                        break;
                    case "Coaching":
                        data = union(data, coachingExpenseCategories);
                        break;
                    case "Tutoring":
                        data = union(data, tutoringExpenseCategories);
                        break;
                    case "Trucking":
                        data = union(data, truckingExpenseCategories);
                        break;
                    case "Religious Services":
                        data = union(data, religiousServicesExpenseCategories);
                        break;
                    case "Insurance":
                        data = union(data, insuranceExpenseCategories);
                        break;
                    case "Physician":
                        data = union(data, physicianExpenseCategories);
                        break;
                    case "Consultant":
                        data = union(data, consultantExpenseCategories);
                        break;
                    case "Legal":
                        data = union(data, legalExpenseCategories);
                        break;
                    // This case replaces the accumulated list instead of merging into it. Sources
                    // ["Real Estate", "Other"] end with data being the default list itself, in
                    // declared order. Sources ["Other", "Real Estate"] end with a HashSet-ordered
                    // union of the default list and the Real Estate list. No break is needed
                    // because this is the last branch.
                    case "Other":
                    default:
                        data = defaultExpenseCategories;
                }
            }
        }
        // Covers a non-team user whose incomeSources is null or empty; without it that user would
        // see no Default Categories section.
        if (data.isEmpty() && user != null && !user.isTeamMember()) {
            data = defaultExpenseCategories;
        }
        // Fills filteredData so the adapter can report a count as soon as it is attached.
        applyFilter(filter);
    }

    /**
     * Rebuilds filteredData from scratch and does not notify the RecyclerView, so the caller has
     * to trigger a refresh for the change to show. With an empty filter every section is listed in
     * full. Otherwise each section keeps only names containing the filter as a case-insensitive
     * substring, and for non-team users the typed text itself is placed first as a selectable
     * entry.
     */
    public void applyFilter(String filter) {
        User user = InstanceData.getUser();
        // Calling toLowerCase on a null filter throws, so callers pass at least an empty string.
        this.filter = filter.toLowerCase().replace("\n", "");
        // Full-list branch: sections appear in the order Recent, Custom, team, Default, each
        // preceded by its header row.
        if (TextUtils.isEmpty(filter)) {
            filteredData = new ArrayList<>();
            if (user != null) {
                if (user.getRecentExpenseCategories() != null
                    && user.getRecentExpenseCategories().size() > 0) {
                    // The header goes in first, so it sits at index 0 before any recent name is
                    // added.
                    filteredData.add(new TransactionCategory("[header]Recent Categories"));
                    // Each recent name is inserted at index 1, directly under the header, which
                    // reverses the snapshot order: values A, B, C come out as header, C, B, A.
                    for (String cat : user.getRecentExpenseCategories().snapshot().values()) {
                        filteredData.add(1, new TransactionCategory(cat));
                    }
                }
                // Custom categories are hidden from team members even when their list is
                // populated.
                if (!user.isTeamMember() && user.customExpenseCategories != null
                    && !user.customExpenseCategories.isEmpty()) {
                    // Custom names keep their stored order, appended after any recent rows.
                    filteredData.add(new TransactionCategory("[header]Custom Categories"));
                    List<TransactionCategory> custom = new ArrayList<>();
                    for (String cat : user.customExpenseCategories) {
                        custom.add(new TransactionCategory(cat));
                    }
                    filteredData.addAll(custom);
                }
                // Team categories are added as the team's own TransactionCategory objects, so
                // their codes are kept and shown in the code view when the row is bound.
                if (user.team != null && user.team.getExpense_categories() != null
                    && !user.team.getExpense_categories().isEmpty()) {
                    // A missing or empty company name falls back to "Team", giving the header
                    // "Team Categories".
                    String teamName = user.team.getCompany_name();
                    if (TextUtils.isEmpty(teamName)) {
                        teamName = "Team";
                    }
                    filteredData.add(new TransactionCategory("[header]" + teamName + " Categories"));
                    filteredData.addAll(user.team.getExpense_categories());
                }
            }
            // Default rows come from data unchanged; team members reach this point with empty data
            // and get no Default section.
            if (!data.isEmpty()) {
                filteredData.add(new TransactionCategory("[header]Default Categories"));
                filteredData.addAll(data);
            }
        } else {
            // Search branch: each section keeps only names whose lower-cased form contains the
            // lower-cased filter.
            filteredData = new ArrayList<>();
            if (user != null) {

                // Unlike the full-list branch, the recent store is only checked for null here.
                // Matches are inserted at index 0 and then the header is too, so the header ends
                // up first and the matches are reversed. For filter "ca" and recent values "Car
                // Wash / Cleaning", "Software", "Car Insurance" in that order, the section becomes
                // header, Car Insurance, Car Wash / Cleaning.
                if (user.getRecentExpenseCategories() != null) {
                    int size = 0;
                    for (String cat : user.getRecentExpenseCategories().snapshot().values()) {
                        if (cat.toLowerCase().contains(filter.toLowerCase())) {
                            filteredData.add(0, new TransactionCategory(cat));
                            size++;
                        }
                    }
                    if (size > 0) {
                        // Added only when at least one recent name matched, so no empty Recent
                        // section appears.
                        filteredData.add(0, new TransactionCategory("[header]Recent Categories"));
                    }
                }

                // The custom header is added whenever the user has custom categories, even if none
                // of them match, so a search can show an empty Custom section.
                if (!user.isTeamMember() && user.customExpenseCategories != null
                    && !user.customExpenseCategories.isEmpty()) {
                    filteredData.add(new TransactionCategory("[header]Custom Categories"));
                    for (String cat : user.customExpenseCategories) {
                        if (cat.toLowerCase().contains(filter.toLowerCase())) {
                            filteredData.add(new TransactionCategory(cat));
                        }
                    }
                }

                // Team categories also match on their code: filter "61" keeps a category whose
                // code is "6100" even if its name does not contain it.
                if (user.team != null && user.team.getExpense_categories() != null) {
                    // Remembers where the team section starts, so the header can be placed in
                    // front of its matches after the loop.
                    int position = filteredData.size();
                    boolean hasTeamCategories = false;

                    for (TransactionCategory category : user.team.getExpense_categories()) {
                        if (category.getName().toLowerCase().contains(filter.toLowerCase()) ||
                            (category.getCode() != null && category.getCode().toLowerCase().contains(filter.toLowerCase()))) {
                            filteredData.add(category);
                            hasTeamCategories = true;
                        }
                    }

                    if (hasTeamCategories) {
                        String teamName = user.team.getCompany_name();
                        if (TextUtils.isEmpty(teamName)) {
                            teamName = "Team";
                        }
                        // Inserted at the remembered index only when something matched, so no
                        // empty team section appears.
                        filteredData.add(position, new TransactionCategory("[header]" + teamName + " Categories"));
                    }
                }

                // Like the custom header, the default header appears whenever data is non-empty,
                // even with no matching name.
                if (!data.isEmpty()) {
                    filteredData.add(new TransactionCategory("[header]Default Categories"));
                    for (TransactionCategory cat : data) {
                        if (cat.getName().toLowerCase().contains(filter.toLowerCase())) {
                            filteredData.add(cat);
                        }
                    }
                }
            }
            // Puts the raw text, with its original case, at position 0 as a new category, so a
            // non-team user can pick a name that is in no list. Typing "fuel" shows "fuel" first,
            // then the sections. The entry is added even when the same name also appears as a
            // match below.
            if (!TextUtils.isEmpty(filter) && user != null && !user.isTeamMember()) {
                filteredData.add(0, new TransactionCategory(filter));
            }
        }
    }

    /**
     * Header detection is a substring test, so any row whose name contains "[header]" anywhere,
     * including typed search text, is drawn as a header.
     */
    @Override
    public int getItemViewType(int position) {
        boolean isHeader = filteredData.get(position).getName().contains("[header]");
        return (isHeader) ? ITEM_TYPE_HEADER : ITEM_TYPE_REGULAR;
    }

    /**
     * Both layouts produce the same ViewHolder class, whose bindings are optional lookups. Only
     * the views present in each layout are non-null, so onBindViewHolder touches textItem for
     * header rows and the other fields for regular rows.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every call overwrites context with the parent's; the tooltip dialog in onBindViewHolder
        // uses it later.
        context = parent.getContext();
        if (viewType == ITEM_TYPE_REGULAR) {
            View v = LayoutInflater.from(context).inflate(R.layout.categories_item, parent, false);
            return new ViewHolder(v);
        }
        else {
            View v = LayoutInflater.from(context).inflate(R.layout.item_sticky_header, parent, false);
            return new ViewHolder(v);
        }
    }

    /**
     * Branches on the holder's own view type rather than re-reading filteredData, so the branch
     * always matches the inflated layout. Click listeners capture position and user at bind time
     * and read filteredData only when clicked, so they rely on the row being rebound after
     * filteredData changes.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (holder.getItemViewType() == ITEM_TYPE_HEADER) {
            // Header rows show their name with the marker removed: "[header]Recent Categories" is
            // shown as "Recent Categories".
            holder.textItem.setText(filteredData.get(position).getName().replace("[header]", ""));
        }
        else {
            holder.title.setText(filteredData.get(position).getName());
            String category = filteredData.get(position).getName();
            String code = filteredData.get(position).getCode();
            // Exact-name lookup: a team or custom category named like a default but with different
            // case gets the pin icon.
            if (expenseImages.containsKey(category)) {
                holder.icon.setImageResource(expenseImages.get(category));
            }
            else {
                holder.icon.setImageResource(R.drawable.ic_pin);
            }
            // An empty tooltip string counts as no tooltip, so defaults with empty text get no
            // question icon.
            String text = "";
            if (expenseCategoryTooltips.containsKey(category)
                && !TextUtils.isEmpty(expenseCategoryTooltips.get(category))) {
                text = expenseCategoryTooltips.get(category);
            }
            // Visibility is set on every bind in both directions, so a recycled row never keeps
            // another category's icon state.
            holder.question.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            // The dialog looks the tooltip up again by name; it can only be opened while the icon
            // is visible, that is while the text is non-empty. The empty listener attaches no
            // action to the "Got it" button.
            holder.question.setOnClickListener(view -> UIHelper.showDialog(context, filteredData.get(position).getName(),
                expenseCategoryTooltips.get(filteredData.get(position).getName()), "Got it",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }));

            // Read once per bind; the remove and row listeners below act on this instance even if
            // InstanceData later holds a new user.
            User user = InstanceData.getUser();
            // The remove icon appears only for names in the user's custom list that have no
            // tooltip, so a custom entry named like a tooltip-bearing default cannot be removed
            // from here. In search mode, position 0 is excluded because applyFilter puts the typed
            // text there for non-team users. Typing "Snow tires" when that is already a custom
            // name shows it at 0 without the icon, and again in the Custom section with the icon.
            if (TextUtils.isEmpty(filter)) {
                holder.remove.setVisibility((user != null && user.customExpenseCategories != null
                    && holder.question.getVisibility() == View.GONE
                    && user.customExpenseCategories.contains(filteredData.get(position).getName())) ? View.VISIBLE : View.GONE);
            } else {
                holder.remove.setVisibility((position != 0 && user != null && user.customExpenseCategories != null
                    && holder.question.getVisibility() == View.GONE
                    && user.customExpenseCategories.contains(filteredData.get(position).getName())) ? View.VISIBLE : View.GONE);
            }
            // Checks the same conditions again at click time before acting.
            holder.remove.setOnClickListener(view -> {
                if (user != null && user.customExpenseCategories != null
                    && holder.question.getVisibility() == View.GONE
                    && user.customExpenseCategories.contains(filteredData.get(position).getName())) {
                    // Changes the captured user's list in place before the server call, so the
                    // local object changes even if the update later fails. This adapter does not
                    // rebuild filteredData here.
                    user.customExpenseCategories.remove(filteredData.get(position).getName());
                    updateProfile(user);
                    // The event is posted right away, without waiting for the server response.
                    GalsatixApplication.getMainBus().post(new CategoryRemovedEvent());
                }
            });

            // Null and empty codes both hide the view, and the else branch resets a recycled row
            // that previously showed a code.
            if (code != null && !code.isEmpty()) {
                holder.code.setVisibility(View.VISIBLE);
                holder.code.setText(code);
            }
            else {
                holder.code.setVisibility(View.GONE);
            }

            holder.itemView.setClickable(true);
            // Builds the selection event when the row is tapped, records the name as recent and
            // posts the event.
            holder.itemView.setOnClickListener(view -> {
                String categoryName = filteredData.get(position).getName();
                CategorySelectedEvent event = new CategorySelectedEvent(categoryName);
                // Any name that is not a default key counts as custom at first, including typed
                // search text and team category names.
                event.isCustom = !expenseCategoryTooltips.containsKey(categoryName);
                if (user != null) {
                    // Assumes the recent store is non-null for a loaded user; the name is stored
                    // as both key and value.
                    user.getRecentExpenseCategories().put(categoryName, categoryName);
                    if (user.team != null && user.team.getExpense_categories() != null) {
                        for (TransactionCategory c : user.team.getExpense_categories()) {
                            // A case-insensitive match against a team category clears isCustom.
                            // Picking a typed "fuel" that no team category matches posts isCustom
                            // true, while "Gasoline" posts false through the default-key check.
                            if (c.getName().equalsIgnoreCase(categoryName)) {
                                event.isCustom = false;
                            }
                        }
                    }
                }
                // Posted on the application's main bus after the recent store is updated, so the
                // pick is already recorded when the event goes out.
                GalsatixApplication.getMainBus().post(event);
            });
        }
    }

    @Override
    public int getItemCount() {
        // filteredData is set by the constructor's applyFilter call, so it is non-null once
        // construction succeeds.
        return filteredData.size();
    }

    /**
     * ButterKnife.bind fills these fields through the generated binding class with optional
     * lookups, so a field is null when the inflated layout lacks its id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView title;
        @BindView(R.id.code) TextView code;
        @BindView(R.id.icon) ImageView icon;
        @BindView(R.id.question) ImageView question;
        @BindView(R.id.remove) ImageView remove;
        @BindView(R.id.text_item) TextView textItem;
        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Sends the whole user object under the "user" key, and on a successful response replaces the
     * cached user with the server's copy. Unsuccessful responses and failures are ignored, so the
     * removal then stays only in the local object. Rows already bound keep their captured user
     * until they are rebound.
     */
    private void updateProfile(User user) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user", user);
        RemoteApi.getInstance().updateCurrentUser(
            params, response -> {
                if (response.isSuccessful()) {
                    InstanceData.setUser(response.body());
                }
            }, exception -> {
            });
    }
}
