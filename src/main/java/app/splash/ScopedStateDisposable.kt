package app.splash

import g1.u_2
import ui.edgetoedge.b_2
import q0.t0_2

class ScopedStateDisposable(private val controller: b_2,
                                     private val touchEnabled: Boolean) : t0_2 {
        /**
         * On disposal, passes the negation of touchEnabled, so true passes false.
         */
        override fun dispose() {
            controller.d(u_2.i, !touchEnabled)
        }
    }
