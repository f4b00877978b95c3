package com.quasarix.otoreport.library;

import java.util.HashMap;

/**
 * One stored row found by AppRepository.findItem, keyed by column name like the rows of the lists.
 */
public class DataItem extends HashMap<String, String> {
}
