/*
 * Actions a confirmation screen can report, including closing it.
 */
package com.velvofen.presentation.confirm

enum class ConfirmAction {
    ACTION_SIGN, ACTION_CONNECT, ACTION_TRANSACTION, ACTION_AUTO_CONFIRM, CLOSE
}
