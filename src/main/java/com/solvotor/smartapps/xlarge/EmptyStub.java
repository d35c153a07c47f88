package com.solvotor.smartapps.xlarge;

/**
 * An empty class.
 */
class EmptyStub { }
