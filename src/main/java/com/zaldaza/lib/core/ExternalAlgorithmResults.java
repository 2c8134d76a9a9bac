/*
 * Holds the outputs of one external algorithm run: a CSV file, an image URL, a single statistic, a
 * value table with headers, workspace and GatingML strings, derived parameter name and formula
 * pairs, query elements and an error message. Setters store the reference they are given and
 * getters hand it back, so arrays and lists are shared with callers rather than copied. Derived
 * parameters can only be added through addDerivedParameterFormula, which keeps the two lists in
 * step.
 */
package com.zaldaza.lib.core;

import com.zaldaza.lib.xml.SElement;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ExternalAlgorithmResults {

    private File fCsvFile;
    private URL fImageURL;
    /**
     * NaN means no statistic has been set; test it with Double.isNaN, because NaN never equals
     * itself.
     */
    private double fStatValue = Double.NaN;
    /**
     * Parallel to fDerivedParameterFormulas: entry i here names formula i there. Both stay null
     * until the first addDerivedParameterFormula, so their getters can return null.
     */
    private List<String> fDerivedParameterNames;
    private List<String> fDerivedParameterFormulas;
    private double[][] fValuesTable;
    private String[] fTableHeaders;
    private String fWorkspaceString;
    private String fGatingML;
    private String fErrorMessage;
    /**
     * This list starts empty and is never reassigned, so getQueryElements never returns null,
     * unlike the derived-parameter getters.
     */
    private List<SElement> fSElements = new ArrayList<>();
    public String getErrorMessage() {
        return fErrorMessage;
    }

    public void setErrorMessage(String fErrorMessage) {
        this.fErrorMessage = fErrorMessage;
    }

    public File getCSVFile() {
        return fCsvFile;
    }

    public void setCSVFile(File file) {
        this.fCsvFile = file;
    }

    public URL getImageURL() {
        return fImageURL;
    }

    public void setImageURL(URL file) {
        this.fImageURL = file;
    }

    public double getStatValue() {
        return fStatValue;
    }

    public void setStatValue(double statValue) {
        this.fStatValue = statValue;
    }

    public String getWorkspaceString() {
        return fWorkspaceString;
    }

    public void setWorkspaceString(String workspaceString) {
        this.fWorkspaceString = workspaceString;
    }

    public String getGatingML() {
        return fGatingML;
    }

    public void setGatingML(String gatingML) {
        this.fGatingML = gatingML;
    }

    public double[][] getValuesTable() {
        return fValuesTable;
    }

    public void setValuesTable(double[][] table) {
        this.fValuesTable = table;
    }

    public String[] getTableHeaders() {
        return fTableHeaders;
    }

    public void setTableHeaders(String[] tableHeaders) {
        this.fTableHeaders = tableHeaders;
    }

    public List<String> getDerivedParameterFormulas() {
        return fDerivedParameterFormulas;
    }

    public List<String> getDerivedParameterNames() {
        return fDerivedParameterNames;
    }

    public void addDerivedParameterFormula(String name, String formula) {
        // Both lists are created together, so they are either both null or both present and always
        // the same length.
        if (fDerivedParameterNames == null) {
            fDerivedParameterNames = new ArrayList<>();
            fDerivedParameterFormulas = new ArrayList<>();
        }
        fDerivedParameterNames.add(name);
        fDerivedParameterFormulas.add(formula);
    }

    /**
     * Returns the live list, so callers that add to it change this result.
     */
    public List<SElement> getQueryElements() {
        return fSElements;
    }

    public void addQueryElement(SElement s) {
        fSElements.add(s);
    }
}
