/*
 * Turns a product into share content. The text is the product's name and description, and the
 * image is the product's picture file name.
 */
package com.tordera.brandapp.community;

import android.content.Context;

import com.tordera.brandapp.data.models.Product;

/**
 * Shares a product: its name and description, with its picture.
 */
public class ProductShareItem extends ShareItem {

    private final Product product;

    public ProductShareItem(Product product) {
        this.product = product;
    }

    @Override
    public String getText(Context context) {
        // The name and description go on two lines: name "A" and description "B" give "A\nB".
        return product.getPName() + "\n" + product.getPDesc();
    }

    @Override
    public String getImageName() {
        return product.getPImgName();
    }
}
