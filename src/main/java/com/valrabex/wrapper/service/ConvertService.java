package com.valrabex.wrapper.service;

import com.valrabex.wrapper.model.Entity;

import java.util.List;
import java.util.Map;

public interface ConvertService<E extends Entity> {
	/**
	 * execute convert action, convert server data to local database
	 */
	public List<E> doAction(String action, Map<String, ?> params);
	
	/**
	 * synchronize the given entities for the action
	 */
	public void doSync(String action, List<? extends Entity> entities);
	
	/**
	 * Interval between syncs for this service.
	 */
	public long getSyncPeriod();
}
