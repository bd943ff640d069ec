/*
 * Abstract BaseBankingController subclass that adds no members of its own.
 */
package com.banking.bankinglibrary.activities

import com.banking.bankinglibrary.controller.BaseBankingController

abstract class BaseControllerHandler : BaseBankingController()
