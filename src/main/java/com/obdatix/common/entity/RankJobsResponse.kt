/*
 * BaseList of RankJobsEntity that also exposes a read-only data field.
 */
package com.obdatix.common.entity

class RankJobsResponse : BaseList<RankJobsEntity>() {
    var data: RankJobsEntity? = null
        private set

}
