/*
 * Server reply holding a status code, a message and the list of products on sale.
 */
package com.bytedance.ttgame.channel.pay.entity;

import com.bytedance.ttgame.channel.pay.model.Product;

import java.util.List;

/**
 * The server's product list.
 */
public class ProductsResponse {
    public int code;
    public String message;
    public List<Product> products;
}
