/*
 * Marker interface that adds nothing to the ShopDataStreams members it inherits.
 */
package payment.callback

import shop.presenter.ShopDataStreams

interface PaymentCallback2 : ShopDataStreams
