/*
 * Merges shop data streams, paging, lifecycle and payment callback contracts into one interface.
 */
package shop.presenter

import app.lifecycle.LifecycleContract
import app.paging.PagedContract
import payment.callback.PaymentCallback2

interface ShopContract : ShopDataStreams, PagedContract, LifecycleContract, PaymentCallback2
