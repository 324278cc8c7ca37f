package app.util

import ka.g_2
import ka.h_2
import ka.i_2
import ka.k_2

class SchedulerTransformer {
    fun getIoScheduler(): k_2 = wb.a_2.a()

    fun getMainScheduler(): k_2 = ma.a_2.a()

    private fun <T> applySchedulers(upstream: g_2<T>): h_2<T> {
        return upstream
            .p(getIoScheduler())
            .i(getMainScheduler())
    }

    fun <T> compose(): i_2<T, T> {
        return i_2 { upstream -> applySchedulers(upstream) }
    }
}
