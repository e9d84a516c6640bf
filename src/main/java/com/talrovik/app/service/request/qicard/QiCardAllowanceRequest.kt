/*
 * Carries an identity, a flag for saving it and an identity id, all nullable.
 */
package com.talrovik.app.service.request.qicard

data class QiCardAllowanceRequest(val identity : String?,val saveIdentity: Boolean?,val identityId : String?)
