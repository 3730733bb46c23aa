/*
 * Carries the result of one product lookup: either a mapped product or an error state saying why
 * none was built, and the mapper and service set exactly one of them.
 */
package com.torredex.ibrac.reconlib.dto;

/**
 * Product container class to hold the data of reconlibproduct.
 */
public class ReconLibProductContainer {

    private ReconLibProduct reconLibProduct;

    private ErrorState errorState;

    public ReconLibProduct getReconLibProduct() {
        return reconLibProduct;
    }

    public void setReconLibProduct(ReconLibProduct reconLibProduct) {
        this.reconLibProduct = reconLibProduct;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    public void setErrorState(ErrorState errorState) {
        this.errorState = errorState;
    }
}
