package com.galsatix.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatix.R
import com.galsatix.databinding.CardviewTeamBinding
import com.galsatix.databinding.FragmentTeamSettingsBinding
import com.galsatix.models.InstanceData
import com.galsatix.models.Team

/**
 * The teams the user belongs to (nav_team_settings, deep link team_settings): the user's team and
 * the teams above it, each with its company name and member count. A tap opens the team's
 * details, program and rates (nav_your_team).
 */
class TeamSettingsFragment : GalsatixFragment() {

    private var _binding: FragmentTeamSettingsBinding? = null

    /** Valid between onCreateView and onDestroyView. */
    private val binding get() = _binding!!

    private val teams = ArrayList<Team>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTeamSettingsBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = TeamsAdapter()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        changeTitle("Team settings")
        reinitialize()
    }

    /** The user's team first, then each parent team up to the root; a loop is cut off. */
    override fun reinitialize() {
        if (_binding == null) return
        teams.clear()
        var team: Team? = InstanceData.getUser()?.team
        while (team != null && !teams.contains(team)) {
            teams.add(team)
            team = team.rootTeam
        }
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    private inner class TeamsAdapter : RecyclerView.Adapter<TeamsAdapter.ViewHolder>() {

        inner class ViewHolder(val binding: CardviewTeamBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(CardviewTeamBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = teams.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val team = teams[position]
            holder.binding.title.text = team.company_name ?: team.description ?: ""
            val members = team.members_count
            holder.binding.amount.text = if (members == null) "" else if (members == 1) "1 member" else "$members members"
            holder.itemView.setOnClickListener {
                Navigation.findNavController(it).navigate(R.id.nav_your_team)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
