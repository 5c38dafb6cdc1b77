/*
 * Builds industry requisite values for receipt items: an id, a document date and number, and a
 * data string made of ampersand-separated key=value pairs. The static factories take the requisite
 * carried by a ReceiptItemDto, or create one, and choose a template from the recipe and
 * requirement flags and the privilege percent. They fill the template with String.format, and the
 * overloads that take a cash name and version append them through addLocalModuleCzInfo. The
 * prescription factories end by stamping id, date and number through addPrescriptionDrugTags or
 * addVeterinaryPrescriptionDrugTags and return the same object they filled.
 */
package com.melrinia.cashdesk.client.bean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Отраслевой реквизит
 */
public class IndustryRequisite {
    /**
     * Id stamped by addPrescriptionDrugTags, always together with MEDICAMENT_DATE and
     * MEDICAL_NUMBER.
     */
    private static final Byte MEDICAMENT_ID = (byte) 20;

    /**
     * Parsed as dd.MM.yyyy each time addPrescriptionDrugTags runs; if the text does not match, the
     * ParseException is rethrown as a RuntimeException.
     */
    private static final String MEDICAMENT_DATE = "14.12.2018";
    private static final String MEDICAL_NUMBER = "1556";

    /**
     * Id used by industryRequisite and by the veterinary tag helper, paired with DATE and
     * DOCUMENT_NUMBER.
     */
    private static final Byte FOIV_ID = (byte) 30;

    private static final String DATE = "21.11.2023";
    private static final String DOCUMENT_NUMBER = "1944";

    /**
     * id, date and number are overwritten by the tag helpers at the end of each prescription
     * factory, so values set earlier on a reused requisite do not survive.
     */
    private Byte id;

    private Date date;

    private String number;

    /**
     * Key=value string built by the factories; the template that fills it depends on hasRecipe,
     * hasRequirement and recipePrivilegePercent.
     */
    private String data;

    /**
     * Серия рецепта
     */
    private String recipeSeries;

    /**
     * Номер рецепта
     */
    private String recipeNumber;

    /**
     * Дата регистрации рецепта
     */
    private Date recipeRegistrationDate;

    /**
     * Процент льготы по рецепту
     */
    private BigDecimal recipePrivilegePercent;

    /**
     * Наличие рецепта
     */
    private boolean hasRecipe;

    /**
     * Наличие требования
     */
    private boolean hasRequirement;

    public boolean isHasRecipe() {
        return hasRecipe;
    }

    public void setHasRecipe(boolean hasRecipe) {
        this.hasRecipe = hasRecipe;
    }

    public boolean isHasRequirement() {
        return hasRequirement;
    }

    public void setHasRequirement(boolean hasRequirement) {
        this.hasRequirement = hasRequirement;
    }

    public String getData() {
        return data;
    }

    public String getRecipeSeries() {
        return recipeSeries;
    }

    public String getRecipeNumber() {
        return recipeNumber;
    }

    public Date getRecipeRegistrationDate() {
        return recipeRegistrationDate;
    }

    public BigDecimal getRecipePrivilegePercent() {
        return recipePrivilegePercent;
    }

    public void setRecipeSeries(String recipeSeries) {
        this.recipeSeries = recipeSeries;
    }

    public void setRecipeNumber(String recipeNumber) {
        this.recipeNumber = recipeNumber;
    }

    public void setRecipeRegistrationDate(Date recipeRegistrationDate) {
        this.recipeRegistrationDate = recipeRegistrationDate;
    }

    public void setRecipePrivilegePercent(BigDecimal recipePrivilegePercent) {
        this.recipePrivilegePercent = recipePrivilegePercent;
    }

    public Date getDate() {
        return date;
    }

    public Byte getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    /**
     * The setters for id, date, number and data return this, so calls can be chained; the other
     * setters return void.
     */
    public IndustryRequisite setId(Byte id) {
        this.id = id;
        return this;
    }

    public IndustryRequisite setDate(Date date) {
        this.date = date;
        return this;
    }

    public IndustryRequisite setNumber(String number) {
        this.number = number;
        return this;
    }

    /**
     * Overwrites id, date and number on the given requisite with the medicament constants and
     * returns that same instance, leaving data as the caller set it. A new SimpleDateFormat is
     * made on each call because that class is not thread-safe. Parsing uses the JVM default time
     * zone.
     */
    private static IndustryRequisite addPrescriptionDrugTags(IndustryRequisite industryRequisite) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");

        industryRequisite.setId(MEDICAMENT_ID);
        try {
            industryRequisite.setDate(simpleDateFormat.parse(MEDICAMENT_DATE));
        } catch (ParseException e) {
            throw new RuntimeException("Некорректный формат даты в константе", e);
        }
        industryRequisite.setNumber(MEDICAL_NUMBER);

        return industryRequisite;
    }

    /**
     * Same steps as addPrescriptionDrugTags, but with FOIV_ID, DATE and DOCUMENT_NUMBER.
     */
    private static IndustryRequisite addVeterinaryPrescriptionDrugTags(IndustryRequisite industryRequisite) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");

        industryRequisite.setId(FOIV_ID);
        try {
            industryRequisite.setDate(simpleDateFormat.parse(DATE));
        } catch (ParseException e) {
            throw new RuntimeException("Некорректный формат даты в константе", e);
        }
        industryRequisite.setNumber(DOCUMENT_NUMBER);

        return industryRequisite;
    }

    /**
     * Renders the date as a two-digit year, then month, then day, with no separators, in the
     * default time zone. A null date cannot be formatted, so recipeRegistrationDate must be set on
     * every recipe or requirement path.
     */
    private static String formatRecipeRegistrationDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd");
        return simpleDateFormat.format(date);
    }

    /**
     * Multiplies the original price by the percent moved two places left, rounds half-up to two
     * decimals and strips the decimal point, giving the amount in hundredths. Example: price
     * 150.00 with percent 30 gives 0.30, then 45.0000, then 45.00, then 4500. Price 99.99 with
     * percent 12.5 gives 12.49875, then 12.50, then 1250. Both arguments must be non-null.
     */
    private static String formatPrivilegePrice(BigDecimal origPrice,
                                               BigDecimal recipePrivilegePercent) {
        return origPrice.multiply(recipePrivilegePercent.movePointLeft(2)).setScale(2, RoundingMode.HALF_UP).toString()
                .replaceAll("[.,]", "");
    }

    /**
     * These templates carry UUID and Time placeholders and serve the overloads that take uuid and
     * time. The placeholder order fixes the argument order in each String.format call; for the
     * privilege variant it is series, number, date, sid, privilege price, uuid, time.
     */
    private static final String CZ_PRESCRIPTION_DRUG_SID_DATA = "tm=mdlp&sid=%s&UUID=%s&Time=%s&";
    private static final String CZ_PRESCRIPTION_DRUG_SID_DATA_WITH_RECIPE = "tm=mdlp&ps=%s&dn=%s&dd=%s&sid=%s&UUID=%s&Time=%s&";
    private static final String CZ_PRESCRIPTION_DRUG_SID_DATA_WITH_RECIPE_AND_FULL_PRIVILEGE = "tm=mdlp&tr=3108805&ps=%s&dn=%s&dd=%s&sid=%s&UUID=%s&Time=%s&";
    private static final String CZ_PRESCRIPTION_DRUG_SID_DATA_WITH_RECIPE_AND_PRIVILEGE = "tm=mdlp&ps=%s&dn=%s&dd=%s&sid=%s&ss=%s&UUID=%s&Time=%s&";
    private static final String CZ_VETERINARY_PRESCRIPTION_DRUG_SID_DATA = "UUID=%s&Time=%s&";
    private static final String CZ_VETERINARY_PRESCRIPTION_DRUG_WITH_RECIPE_SID_DATA = "tm=VPR&dn=%s&dd=%s&UUID=%s&Time=%s&";
    private static final String CZ_VETERINARY_PRESCRIPTION_DRUG_WITH_REQUIREMENT_SID_DATA = "tm=VPT&dn=%s&dd=%s&UUID=%s&Time=%s&";

    /**
     * These templates have no UUID or Time and serve the two-argument prescription overload and
     * the one-argument veterinary overload. The veterinary templates use only the recipe number
     * and date, never the series.
     */
    private static final String PRESCRIPTION_DRUG_SID_DATA = "tm=mdlp&sid=%s&";
    private static final String PRESCRIPTION_DRUG_SID_DATA_WITH_RECIPE = "tm=mdlp&ps=%s&dn=%s&dd=%s&sid=%s&";
    private static final String PRESCRIPTION_DRUG_SID_DATA_WITH_RECIPE_AND_FULL_PRIVILEGE = "tm=mdlp&tr=3108805&ps=%s&dn=%s&dd=%s&sid=%s&";
    private static final String PRESCRIPTION_DRUG_SID_DATA_WITH_RECIPE_AND_PRIVILEGE = "tm=mdlp&ps=%s&dn=%s&dd=%s&sid=%s&ss=%s&";
    private static final String VETERINARY_PRESCRIPTION_DRUG_WITH_RECIPE_SID_DATA = "tm=VPR&dn=%s&dd=%s&";
    private static final String VETERINARY_PRESCRIPTION_DRUG_WITH_REQUIREMENT_SID_DATA = "tm=VPT&dn=%s&dd=%s&";

    /**
     * Appends Inst and Ver only when both are non-empty. The templates already end with an
     * ampersand, so this yields a doubled separator. A null input is returned as null.
     */
    private static String addLocalModuleCzInfo(String industryRequisiteData, String cashName, String cashVersion) {
        if (industryRequisiteData != null && cashName != null && !cashName.isEmpty() && cashVersion != null && !cashVersion.isEmpty()) {
            industryRequisiteData += "&Inst=" + cashName + "&Ver=" + cashVersion;
        }
        return industryRequisiteData;
    }

    /**
     * Builds a fresh requisite with the FOIV_ID tags set directly, not through the veterinary
     * helper. Its data holds only UUID and Time.
     */
    public static IndustryRequisite industryRequisite(String uuid, String time, String cashName, String cashVersion) {
        IndustryRequisite industryRequisite = new IndustryRequisite();
        industryRequisite.setId(FOIV_ID);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        try {
            industryRequisite.setDate(simpleDateFormat.parse(DATE));
        } catch (ParseException e) {
            throw new RuntimeException("Некорректный формат даты в константе", e);
        }
        industryRequisite.setNumber(DOCUMENT_NUMBER);
        // This template has no trailing ampersand, so appended cash info gets a single separator:
        // uuid u, time t, name Pos and version 2 give UUID=u&Time=t&Inst=Pos&Ver=2.
        String data = String.format("UUID=%s&Time=%s", uuid, time);
        industryRequisite.setData(addLocalModuleCzInfo(data, cashName, cashVersion));
        return industryRequisite;
    }

    /**
     * Fills data for a prescription drug from the item's requisite, creating one if the item has
     * none, then applies the medicament tags. Without a recipe, only sid is written. With a
     * recipe, a null percent picks the plain recipe template, a percent below 100 adds the
     * privilege price from itemDto.getOrigPrice(), and exactly 100 picks the full-privilege
     * template. A percent above 100 matches no branch, so data keeps its earlier value.
     */
    public static IndustryRequisite prescriptionDrugRequisite(ReceiptItemDto itemDto, String sid) {
        IndustryRequisite industryRequisite = itemDto.getIndustryRequisite();
        if (industryRequisite == null) {
            industryRequisite = new IndustryRequisite();
            industryRequisite.setData(String.format(PRESCRIPTION_DRUG_SID_DATA, sid));
        } else if (!industryRequisite.hasRecipe) {
            industryRequisite.setData(String.format(PRESCRIPTION_DRUG_SID_DATA, sid));
        } else {
            // Series, number and date are used only when the stored requisite has a recipe.
            if (industryRequisite.getRecipePrivilegePercent() == null) {
                industryRequisite.setData(String.format(PRESCRIPTION_DRUG_SID_DATA_WITH_RECIPE,
                        industryRequisite.recipeSeries,
                        industryRequisite.recipeNumber,
                        formatRecipeRegistrationDate(industryRequisite.getRecipeRegistrationDate()),
                        sid)
                );
            } else if (industryRequisite.getRecipePrivilegePercent().compareTo(new BigDecimal(100)) < 0) {
                industryRequisite.setData(String.format(PRESCRIPTION_DRUG_SID_DATA_WITH_RECIPE_AND_PRIVILEGE,
                        industryRequisite.recipeSeries,
                        industryRequisite.recipeNumber,
                        formatRecipeRegistrationDate(industryRequisite.getRecipeRegistrationDate()),
                        sid,
                        formatPrivilegePrice(itemDto.getOrigPrice(), industryRequisite.recipePrivilegePercent))
                );
            } else if (industryRequisite.getRecipePrivilegePercent().compareTo(new BigDecimal(100)) == 0) {
                industryRequisite.setData(String.format(PRESCRIPTION_DRUG_SID_DATA_WITH_RECIPE_AND_FULL_PRIVILEGE,
                        industryRequisite.recipeSeries,
                        industryRequisite.recipeNumber,
                        formatRecipeRegistrationDate(industryRequisite.getRecipeRegistrationDate()),
                        sid)
                );
            }
        }
        return addPrescriptionDrugTags(industryRequisite);
    }

    /**
     * Expects itemDto to carry a requisite: unlike the other factories it creates none, so a null
     * one throws NullPointerException when hasRecipe is read. A recipe wins over a requirement
     * when both flags are set; with neither flag, data keeps its earlier value.
     */
    public static IndustryRequisite veterinaryPrescriptionDrugRequisite(ReceiptItemDto itemDto) {
        IndustryRequisite industryRequisite = itemDto.getIndustryRequisite();

        if (industryRequisite.hasRecipe) {
            industryRequisite.setData(String.format(VETERINARY_PRESCRIPTION_DRUG_WITH_RECIPE_SID_DATA,
                    industryRequisite.recipeNumber,
                    formatRecipeRegistrationDate(industryRequisite.getRecipeRegistrationDate())));
        } else if (industryRequisite.hasRequirement) {
            industryRequisite.setData(String.format(VETERINARY_PRESCRIPTION_DRUG_WITH_REQUIREMENT_SID_DATA,
                    industryRequisite.recipeNumber,
                    formatRecipeRegistrationDate(industryRequisite.getRecipeRegistrationDate())));
        }

        return addVeterinaryPrescriptionDrugTags(industryRequisite);
    }

    /**
     * Without a stored requisite, data holds just UUID and Time. With neither flag, data stays
     * null.
     */
    public static IndustryRequisite veterinaryPrescriptionDrugRequisite(ReceiptItemDto itemDto, String uuid, String time, String cashName,
                                                                        String cashVersion) {
        IndustryRequisite industryRequisite = itemDto.getIndustryRequisite();

        String data;
        if (industryRequisite == null) {
            industryRequisite = new IndustryRequisite();
            data = String.format(CZ_VETERINARY_PRESCRIPTION_DRUG_SID_DATA, uuid, time);
        } else {
            // The recipe is checked before the requirement, so when both flags are set the recipe
            // template is used.
            if (industryRequisite.hasRecipe) {
                data = String.format(CZ_VETERINARY_PRESCRIPTION_DRUG_WITH_RECIPE_SID_DATA,
                        industryRequisite.recipeNumber,
                        formatRecipeRegistrationDate(industryRequisite.getRecipeRegistrationDate()),
                        uuid,
                        time);
            } else if (industryRequisite.hasRequirement) {
                data = String.format(CZ_VETERINARY_PRESCRIPTION_DRUG_WITH_REQUIREMENT_SID_DATA,
                        industryRequisite.recipeNumber,
                        formatRecipeRegistrationDate(industryRequisite.getRecipeRegistrationDate()),
                        uuid,
                        time);
            } else {
                data = null;
            }
        }

        // Cash info is appended only to non-null data, so the case with neither flag stores null
        // even when a cash name and version are given.
        industryRequisite.setData(addLocalModuleCzInfo(data, cashName, cashVersion));

        return addVeterinaryPrescriptionDrugTags(industryRequisite);
    }

    /**
     * Same choice of template as the two-argument overload, but every template includes UUID and
     * Time and cash info is appended afterwards. Here a requisite without a recipe, or with a
     * percent above 100, gets null data, because every recipe branch tests hasRecipe and the final
     * else assigns null.
     */
    public static IndustryRequisite prescriptionDrugRequisite(ReceiptItemDto itemDto, String sid, String uuid, String time, String cashName,
                                                              String cashVersion) {
        IndustryRequisite industryRequisite = itemDto.getIndustryRequisite();

        String data;
        if (industryRequisite == null) {
            industryRequisite = new IndustryRequisite();
            data = String.format(CZ_PRESCRIPTION_DRUG_SID_DATA, sid, uuid, time);
        } else if (industryRequisite.hasRecipe && industryRequisite.getRecipePrivilegePercent() == null) {
            data = String.format(CZ_PRESCRIPTION_DRUG_SID_DATA_WITH_RECIPE,
                    industryRequisite.recipeSeries,
                    industryRequisite.recipeNumber,
                    formatRecipeRegistrationDate(industryRequisite.getRecipeRegistrationDate()),
                    sid,
                    uuid,
                    time);
        } else if (industryRequisite.hasRecipe && industryRequisite.getRecipePrivilegePercent().compareTo(new BigDecimal(100)) < 0) {
            data = String.format(CZ_PRESCRIPTION_DRUG_SID_DATA_WITH_RECIPE_AND_PRIVILEGE,
                    industryRequisite.recipeSeries,
                    industryRequisite.recipeNumber,
                    formatRecipeRegistrationDate(industryRequisite.getRecipeRegistrationDate()),
                    sid,
                    formatPrivilegePrice(itemDto.getOrigPrice(), industryRequisite.recipePrivilegePercent),
                    uuid,
                    time);
        } else if (industryRequisite.hasRecipe && industryRequisite.getRecipePrivilegePercent().compareTo(new BigDecimal(100)) == 0) {
            data = String.format(CZ_PRESCRIPTION_DRUG_SID_DATA_WITH_RECIPE_AND_FULL_PRIVILEGE,
                    industryRequisite.recipeSeries,
                    industryRequisite.recipeNumber,
                    formatRecipeRegistrationDate(industryRequisite.getRecipeRegistrationDate()),
                    sid,
                    uuid,
                    time);
        } else {
            data = null;
        }

        industryRequisite.setData(addLocalModuleCzInfo(data, cashName, cashVersion));
        return addPrescriptionDrugTags(industryRequisite);
    }

    /**
     * Fluent like setId, setDate and setNumber; the factories ignore the value it returns.
     */
    public IndustryRequisite setData(String data) {
        this.data = data;
        return this;
    }
}
