/*
 * Extends ExternalAlgorithmResults with three lists that callers fill one item at a time through
 * the add methods: parameter sets, parameter set collections and CSV files of derived
 * observations. Each getter returns the stored list itself, so changes made through it change this
 * object.
 */
package com.zaldaza.lib.core;

import com.fensaza.lib.parameters.ParameterSetCollection;
import com.fensaza.lib.parameters.ParameterSetInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A {@link ExternalAlgorithmResults} that also holds parameter sets, parameter set collections
 * and derived observation CSV files.
 */
public class SeqGeqExternalAlgorithmResults extends ExternalAlgorithmResults {

    /**
     * The lists start empty rather than null, so the getters can be used before anything has been
     * added.
     */
    private List<ParameterSetInterface> fParameterSets = new ArrayList<>();
    private List<ParameterSetCollection> fParameterSetCollections = new ArrayList<>();
    private List<File> fDerivedObservationsCsvFiles = new ArrayList<>();

    public List<ParameterSetInterface> getParameterSets() {
        return fParameterSets;
    }

    public void addParameterSet(ParameterSetInterface parameterSet) {
        fParameterSets.add(parameterSet);
    }

    public List<ParameterSetCollection> getParameterSetCollections() {
        return fParameterSetCollections;
    }

    public void addParameterSetCollection(ParameterSetCollection parameterSetCollection) {
        fParameterSetCollections.add(parameterSetCollection);
    }

    public List<File> getDerivedObservationsCsvFiles() {
        return fDerivedObservationsCsvFiles;
    }

    public void addDerivedObservationsCsvFile(File csvFile) {
        fDerivedObservationsCsvFiles.add(csvFile);
    }
}
