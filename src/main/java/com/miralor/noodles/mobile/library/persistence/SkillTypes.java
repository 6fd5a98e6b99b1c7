/*
 * Caches skill types and their skills in SQLite and reads them back. request fetches the list
 * through the injected SkillsOperations, and store swaps it in for both tables' rows. getCursor
 * joins the tables into one row per skill type, with the skill ids and names comma-joined, and
 * loadFrom rebuilds a SkillType from that row using getCursor's column order.
 */
package com.miralor.noodles.mobile.library.persistence;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import com.google.inject.Inject;
import com.miralor.noodles.data.api.CollectionWrapper;
import com.miralor.noodles.data.api.Skill;
import com.miralor.noodles.data.api.SkillType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.social.noodles.api.SkillsOperations;

public class SkillTypes implements PersistableResource<SkillType> {

    private static final String DELIM = ",";

    @Inject
    SkillsOperations mSkillsOperations;

    @Override
    public Cursor getCursor(SQLiteDatabase database) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // An inner join drops any skill type that has no skills from the cursor.
        builder.setTables("skill_types JOIN skills ON (skills.skill_type_id = skill_types.id)");
        // The first string yields two columns, so the cursor columns are id, name, joined ids and
        // joined names, which are indexes 0 to 3 in loadFrom; grouping by the type id gives one
        // row per type.
        Cursor result = builder.query(database, new String[]{
                "skill_types.id, skill_types.name",
                "group_concat(skills.id)",
                "group_concat(skills.name)"
        }, null, null, "skill_types.id", null, null);
        return result;
    }

    @Override
    public SkillType loadFrom(Cursor cursor) {
        SkillType skillType = new SkillType();
        skillType.setId(cursor.getInt(0));
        skillType.setName(cursor.getString(1));
        String skillIdsString = cursor.getString(2);
        String skillNamesString = cursor.getString(3);
        // A name containing a comma splits into extra parts. For example, ids "3,4" with names
        // "A,B,C" give 2 against 3 and throw below.
        String[] skillIds = skillIdsString.split(DELIM);
        String[] skillNames = skillNamesString.split(DELIM);
        if (skillIds.length != skillNames.length) {
            throw new IllegalStateException("skill name must not be empty");
        }
        List<Skill> skills = new ArrayList<Skill>();
        for (int i = 0; i < skillIds.length; i++) {
            Skill skill = new Skill();
            skill.setId(Integer.parseInt(skillIds[i]));
            skill.setName(skillNames[i]);
            skills.add(skill);
        }
        skillType.setSkills(new CollectionWrapper<Skill>().setData(skills));
        return skillType;
    }

    @Override
    public void store(SQLiteDatabase writableDatabase, List<SkillType> data) {
        // Clearing first drops entries absent from data, and an empty list leaves both tables
        // empty.
        writableDatabase.delete("skill_types", null, null);
        writableDatabase.delete("skills", null, null);
        if (!data.isEmpty()) {
            ContentValues values = new ContentValues(2);
            for (SkillType skillType : data) {
                // The one ContentValues is reused, so clearing keeps a skill's skill_type_id out
                // of the next skill_types row.
                values.clear();
                values.put("id", skillType.getId());
                values.put("name", skillType.getName());
                writableDatabase.replace("skill_types", null, values);
                for(Skill skill : skillType.getSkills().getData()) {
                    values.clear();
                    values.put("id", skill.getId());
                    values.put("name", skill.getName());
                    values.put("skill_type_id", skillType.getId());
                    writableDatabase.replace("skills", null, values);
                }
            }
        }
    }

    @Override
    public List<SkillType> request() throws IOException {
        return mSkillsOperations.getSkillTypes();
    }
}
